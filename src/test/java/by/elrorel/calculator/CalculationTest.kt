package by.elrorel.calculator

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import by.elrorel.calculator.data.ProductLinks
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CalculationTest {
    @get:Rule val rule = createEmptyComposeRule()

    // The app's base URL comes from -Dcalc.baseUrl (pom.xml), so this server listens on its port.
    private val server = MockWebServer()

    private val answer = """{"ok": true,
        "thermal": {"q": 12.5, "qTot": 312.5, "dT": 25, "pLen": 16.25, "note": "Голая труба, запас 30 %"},
        "variants": [{"section": "Серия SRL-CR"}, {"warn": "Мощности мало"},
          {"title": "SRL30-2CR (30 Вт/м)", "lines": ["Длина кабеля: 25.0 м"], "type": "Прямая укладка"},
          {"title": "Без ссылки", "lines": ["Длина кабеля: 40.0 м"]}],
        "mountList": ["Терморегулятор: 1 шт."]}"""

    private lateinit var app: ActivityScenario<MainActivity>

    @Before fun start() {
        server.start(System.getProperty("calc.baseUrl")!!.toHttpUrl().port)
        app = launchApp()
    }

    @After fun stop() {
        app.close()
        server.shutdown()
    }

    /** Fills the wizard for a roof of 25 m on a 20 A breaker and calculates with [body] as the answer. */
    private fun calculate(body: String, code: Int = 200) {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        rule.tap("Кровля / водостоки")
        rule.tap("Далее")
        rule.type("Длина трубы, м", "25")
        repeat(3) { rule.tap("Далее") }
        rule.pick("Автомат защиты, А (тип C)", "20 А")
        rule.calculate()
    }

    private fun shows(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).performScrollTo().assertIsDisplayed() }

    @Test
    fun calculateSendsTheFormAndShowsTheResult() {
        calculate(answer)
        val req = server.takeRequest()
        assertEquals("POST /calculator/api_calc.php HTTP/1.1", req.requestLine)
        val json = JsonParser.parseString(req.body.readUtf8()).asJsonObject
        assertEquals("roof", json["app"].asString)
        assertEquals(25.0, json["pipeLen"].asDouble, 0.0)
        assertEquals(true, json["noIns"].asBoolean)
        assertEquals(20.0, json["brk"].asDouble, 0.0)
        assertEquals(230.0, json["volt"].asDouble, 0.0)
        shows("Теплопотери: 12.5 Вт/м", "На всю длину: 312.5 Вт", "Разница температур: 25.0 °C",
            "Требуемая мощность кабеля: 16.3 Вт/м", "Голая труба, запас 30 %", "Серия SRL-CR", "Мощности мало",
            "SRL30-2CR (30 Вт/м)", "Длина кабеля: 25.0 м", "Прямая укладка", "• Терморегулятор: 1 шт.")
        rule.tap("Назад")
        rule.onNodeWithText("Шаг 1 из 5 · Область применения").assertIsDisplayed()
        rule.tap("Далее")
        rule.onNodeWithText("Длина трубы, м").assert(hasText("25"))
    }

    @Test
    fun errorsShowOnTheWizard() {
        calculate("""{"ok": false, "error": "Длина трубопровода должна быть больше нуля"}""")
        shows("Длина трубопровода должна быть больше нуля", "Шаг 5 из 5 · Электропитание")
        for ((code, body, text) in listOf(
            Triple(400, """{"ok": false, "error": "Тело запроса не является JSON"}""", "Тело запроса не является JSON"),
            Triple(502, "", "Ошибка запроса (502)"),
        )) {
            server.enqueue(MockResponse().setResponseCode(code).setBody(body))
            rule.calculate()
            shows(text)
        }
        server.shutdown()
        rule.calculate()
        shows("Нет соединения с сервером. Проверьте интернет и попробуйте снова.")
    }

    @Test
    fun linkedTitleOpensItsCatalogPage() {
        calculate(answer)
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        rule.tap("Без ссылки")
        assertNull(started.nextStartedActivity)
        rule.tap("SRL30-2CR (30 Вт/м)")
        val intent = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(ProductLinks.urls["SRL30-2CR"], intent.dataString)
    }

    @Test
    fun urlForMatchesThePrefixBeforeTheFirstSpace() {
        val srl = ProductLinks.urls["SRL10-2"]
        assertEquals(srl, ProductLinks.urlFor("SRL10-2 (d=10 мм) SLL40-2"))
        assertEquals(srl, ProductLinks.urlFor("   SRL10-2 (d=10 мм)"))
        assertEquals(ProductLinks.urls["11HTM2-CT"], ProductLinks.urlFor("11HTM2-CT"))
        assertNull(ProductLinks.urlFor("SRL10 (d=10 мм)"))
        assertNull(ProductLinks.urlFor("srl10-2"))
        assertNull(ProductLinks.urlFor(null))
    }
}
