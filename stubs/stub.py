#!/usr/bin/env python3
"""Stand-in for the city's server and the weather service, which can't be reached from here.

Answers on 127.0.0.1:80 (stubs/hosts points the app's host names here):
  /appcomunidad/eventos/listar        the events in stubs/eventos.json
  /appcomunidad/quejas/insertarqueja  stores a complaint as data/quejas/<id>.json -> {"error":0,"id":N}
  /fotos/quejas-app/fotos.php         stores a complaint's Base64 photo as data/fotos/<id>.jpg
  /data/2.5/weather                   {"main":{"temp":K}}, K the Kelvin temperature given at start
  /img/w/<code>.png                   the icon stubs/icons/<code>.png
Each request is logged on standard error.

Usage: python3 stubs/stub.py KELVIN   (e.g. 291.15)
"""
import base64, binascii, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
FIELDS = ("vNombres", "vApellidos", "vDni", "vTelefono", "vQueja", "vCordx", "vCordy", "vIdTipoCom")
KELVIN = float(sys.argv[1])


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.route({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("ascii")
        charset = self.headers.get_content_charset("iso-8859-1")  # HTTP/1.1's default, which the app's form uses
        self.route({k: v[0] for k, v in parse_qs(body, encoding=charset).items()})

    def route(self, form):
        path = urlsplit(self.path).path
        if path == "/appcomunidad/eventos/listar":
            with open(os.path.join(HERE, "eventos.json"), "rb") as f:
                self.send(200, f.read())
        elif path == "/appcomunidad/quejas/insertarqueja":
            self.send_json(insert_complaint(form))
        elif path == "/fotos/quejas-app/fotos.php":
            self.send_json(store_photo(form.get("vid", ""), form.get("vimg64", "")))
        elif path == "/data/2.5/weather":
            self.send_json({"main": {"temp": KELVIN}})
        elif path.startswith("/img/w/") and os.path.isfile(os.path.join(HERE, "icons", os.path.basename(path))):
            with open(os.path.join(HERE, "icons", os.path.basename(path)), "rb") as f:
                self.send(200, f.read(), "image/png")
        else:
            self.send(404, b"not found", "text/plain")

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode())

    def send(self, status, body, kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def insert_complaint(form):
    if any(not form.get(name, "").strip() for name in FIELDS):
        return {"error": 1}
    folder = os.path.join(DATA, "quejas")
    os.makedirs(folder, exist_ok=True)
    new_id = len(os.listdir(folder)) + 1
    with open(os.path.join(folder, "%d.json" % new_id), "w", encoding="utf-8") as f:
        json.dump({name: form[name] for name in FIELDS}, f, ensure_ascii=False)
    return {"error": 0, "id": new_id}


def store_photo(vid, vimg64):
    if not vid.isdigit() or not os.path.isfile(os.path.join(DATA, "quejas", vid + ".json")):
        return {"error": 1}
    try:
        image = base64.b64decode(vimg64)
    except binascii.Error:
        return {"error": 2}
    os.makedirs(os.path.join(DATA, "fotos"), exist_ok=True)
    with open(os.path.join(DATA, "fotos", vid + ".jpg"), "wb") as f:
        f.write(image)
    return {"error": 0}


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
