#!/usr/bin/env python3
"""Stand-in for the vendor's calculation server, which can't be had here.

A small working replacement of POST /calculator/api_calc.php: it computes the heat loss of the pipe
and picks heating cables from the request (textbook formulas, nothing canned) and answers in the
shape of the app's CalcResponse. Standard library only.

    python3 stubs/calc_server.py 8090      # listens on 127.0.0.1:8090
"""
import json
import math
import re
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

MARGIN = 1.3    # safety margin on the heat loss for the cable's power
H_AIR = 10.0    # heat given off by a bare pipe's surface to the air, W/(m²·K)
SPIRAL_MAX = 3.0  # a spiral holds at most this many metres of cable per metre of pipe

# Cable families per application area: heading, catalog keys (ProductLinks) and whether the cable
# may be wound in a spiral to give more power per metre of pipe.
FAMILIES = {
    "inside": [("Внутри трубы: ELEKTRA 11HTM2-CT", ["11HTM2-CT"], False)],
    "outside": [
        ("Снаружи трубы: серия SRL", ["SRL10-2", "SRL16-2", "SRL24-2", "SRL30-2"], True),
        ("Снаружи трубы: серия SLL", ["SLL10-2", "SLL16-2", "SLL24-2", "SLL30-2", "SLL40-2"], True),
    ],
    "roof": [
        ("Кровля: серия SRL-CR", ["SRL10-2CR", "SRL16-2CR", "SRL24-2CR", "SRL30-2CR", "SRL40-2CR"], True),
        ("Кровля: серия SLL-CR", ["SLL16-2CR", "SLL24-2CR", "SLL30-2CR", "SLL40-2CR"], True),
    ],
}


def rated(key):
    """The rated power in W/m: the first number in the catalog key (SRL16-2 → 16, 11HTM2-CT → 11)."""
    return int(re.search(r"\d+", key).group())


def cable(key, spiral_ok, r):
    """One titled variant and its length and circuits, or a warning when the cable falls short."""
    watts = rated(key)
    length, laying, warn = r["pipeLen"], "Прямая укладка вдоль трубы", None
    if watts < r["pLen"]:
        if spiral_ok:
            factor = r["pLen"] / watts
            length *= factor
            laying = f"Спиральная укладка: {factor:.2f} м кабеля на 1 м трубы"
            if factor > SPIRAL_MAX:
                warn = f"{key}: нужно {factor:.1f} м кабеля на 1 м трубы — выберите более толстую изоляцию"
        else:
            warn = (f"Нужно {r['pLen']:.1f} Вт/м, а кабель внутри трубы даёт {watts} Вт/м: "
                    "добавьте теплоизоляцию или греющий кабель снаружи")
    power = watts * length
    current = power / r["volt"]
    circuits = max(1, math.ceil(current / r["brk"]))
    lines = [
        f"Номинальная мощность: {watts} Вт/м",
        f"Длина кабеля: {length:.1f} м",
        f"Общая мощность: {power:.0f} Вт",
        f"Ток при {r['volt']:g} В: {current:.1f} А",
        f"Один контур на автомате {r['brk']:g} А" if circuits == 1
        else f"Контуров на автоматах {r['brk']:g} А: {circuits}",
    ]
    item = {"title": f"{key} ({watts} Вт/м)", "lines": lines, "type": laying}
    return item, warn, length, circuits


def calculate(r):
    for k in ("pipeLen", "diam", "insTh", "insLa", "tIn", "tOut", "volt", "brk"):
        r[k] = float(r[k])
    if r["pipeLen"] <= 0:
        return {"ok": False, "error": "Длина трубопровода должна быть больше нуля"}
    if r.get("app") not in FAMILIES:
        return {"ok": False, "error": f"Неизвестная область применения: {r.get('app')}"}
    d, dT = r["diam"] / 1000, r["tIn"] - r["tOut"]
    if r.get("noIns"):
        q = H_AIR * math.pi * d * dT
        how = f"с поверхности трубы {r['diam']:g} мм без изоляции (теплоотдача {H_AIR:g} Вт/(м²·К))"
    else:
        q = 2 * math.pi * r["insLa"] * dT / math.log((d + 2 * r["insTh"] / 1000) / d)
        how = f"через изоляцию {r['insTh']:g} мм с λ={r['insLa']:g} Вт/(м·К) на трубе {r['diam']:g} мм"
    r["pLen"] = q * MARGIN
    thermal = {"q": q, "qTot": q * r["pipeLen"], "dT": dT, "pLen": r["pLen"],
               "note": f"Теплопотери рассчитаны {how}; мощность кабеля взята с запасом {MARGIN - 1:.0%}."}

    variants, lengths, circuits = [], [], []
    for heading, keys, spiral_ok in FAMILIES[r["app"]]:
        # The weakest cable that covers the need, else the strongest one, wound to match.
        key = next((k for k in keys if rated(k) >= r["pLen"]), keys[-1])
        item, warn, length, n = cable(key, spiral_ok, r)
        variants += [{"section": heading}] + ([{"warn": warn}] if warn else []) + [item]
        lengths.append(length)
        circuits.append(n)

    # Enough accessories for whichever variant is chosen.
    n, length = max(circuits), max(lengths)
    mount = [f"Комплект подключения: {n} шт.", f"Комплект концевой заделки: {n} шт."]
    if r["app"] == "inside":
        mount.append(f"Сальник для ввода кабеля в трубу: {n} шт.")
    else:
        mount.append(f"Алюминиевый скотч: {math.ceil(length)} м")
    if r["app"] == "roof":
        mount.append(f"Крепёжные клипсы (через 0,5 м): {math.ceil(length / 0.5)} шт.")
    mount += [f"Автомат защиты {r['brk']:g} А (тип C): {n} шт.", "Терморегулятор: 1 шт."]
    return {"ok": True, "thermal": thermal, "variants": variants, "mountList": mount}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path.split("?")[0] != "/calculator/api_calc.php":
            return self.answer(404, {"ok": False, "error": "Нет такого адреса"})
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            return self.answer(400, {"ok": False, "error": "Тело запроса не является JSON"})
        try:
            self.answer(200, calculate(req))
        except (KeyError, TypeError, ValueError, ZeroDivisionError, AttributeError):
            self.answer(200, {"ok": False, "error": "Некорректные параметры расчёта"})

    def answer(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
