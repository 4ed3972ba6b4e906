package by.elrorel.calculator

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WizardTest {
    @get:Rule val rule = createEmptyComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    @Before fun start() { app = launchApp() }

    @After fun close() = app.close()

    private fun onStep(n: Int, title: String) = rule.onNodeWithText("Шаг $n из 5 · $title").assertIsDisplayed()

    @Test
    fun launcherStartsOnFirstStep() {
        rule.onNodeWithText("Калькулятор кабеля ProTrace").assertIsDisplayed()
        onStep(1, "Область применения")
    }

    @Test
    fun nextAndBackWalkTheStepsAndOptionsShowTheirLabels() {
        rule.tap("Кровля / водостоки")
        rule.tap("Далее")
        onStep(2, "Параметры трубопровода")
        rule.type("Длина трубы, м", "12")
        rule.pick("Наружный диаметр трубы", "50 мм (2\")")
        rule.onNodeWithText("Наружный диаметр трубы").assert(hasText("50 мм (2\")"))
        rule.tap("Далее")
        onStep(3, "Теплоизоляция")
        rule.onNodeWithText("Открытая прокладка под УФ — расчёт теплоизоляции не требуется.").assertIsDisplayed()
        rule.onNodeWithText("Без теплоизоляции (открытая прокладка)").assertDoesNotExist()
        rule.tap("Далее")
        onStep(4, "Температурный режим")
        rule.tap("Далее")
        onStep(5, "Электропитание")
        rule.onNodeWithText("Далее").assertDoesNotExist()
        rule.onNodeWithText("Рассчитать").assertIsDisplayed()
        repeat(3) { rule.tap("Назад") }
        onStep(2, "Параметры трубопровода")
        rule.onNodeWithText("Длина трубы, м").assert(hasText("12"))
        rule.tap("Назад")
        onStep(1, "Область применения")
        rule.onNodeWithText("Назад").assertDoesNotExist()
    }

    @Test
    fun pipeLengthMustBePositive() {
        rule.tap("Далее")
        for (len in listOf("", "0")) {
            rule.type("Длина трубы, м", len)
            rule.tap("Далее")
            onStep(2, "Параметры трубопровода")
            rule.onNodeWithText("Укажите длину трубопровода").assertIsDisplayed()
        }
        rule.type("Длина трубы, м", "7.5")
        rule.tap("Далее")
        onStep(3, "Теплоизоляция")
        rule.onNodeWithText("Без теплоизоляции (открытая прокладка)").assertIsDisplayed()
    }
}
