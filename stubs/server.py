#!/usr/bin/env python3
"""Stand-in for the app's server, on 127.0.0.1 only: config, channel list, XMLTV EPG, version
info, an APK file and a sample stream, from stubs/data. Usage: python3 stubs/server.py [port]"""
import io, math, os, struct, sys, time, wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
base = f"http://127.0.0.1:{port}"
data = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def read(name):
    """A data file without its leading # lines, with {base} made this server's address."""
    lines = open(os.path.join(data, name), "rb").readlines()
    return b"".join(l for l in lines if not l.startswith(b"#")).replace(b"{base}", base.encode())


def epg():
    """A current and a next programme for each sample channel, around the time the server starts."""
    hour = int(time.time()) // 3600 * 3600
    stamp = lambda t: time.strftime("%Y%m%d%H%M%S +0000", time.gmtime(t))
    xml = ["<?xml version='1.0' encoding='UTF-8'?>", "<tv>"]
    for name in ("News1", "News2", "Sport1", "Sport2", "Local1"):
        xml.append(f'<channel id="{name}"><display-name>{name}</display-name></channel>')
        for offset, title in ((0, f"{name} Live"), (3600, f"{name} Later")):
            xml.append(f'<programme start="{stamp(hour + offset)}" stop="{stamp(hour + offset + 3600)}" '
                       f'channel="{name}"><title>{title}</title></programme>')
    return "\n".join(xml + ["</tv>"]).encode()


def tone(seconds=60, rate=8000):
    """A 440 Hz tone as a WAV file: a stream with a duration."""
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
        w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * 440 * i / rate)))
                               for i in range(seconds * rate)))
    return out.getvalue()


routes = {
    "/config": (b'{"playlistUrl": ["' + base.encode() + b'/pl"]}', "application/json"),
    "/pl": (epg(), "text/xml"),
    "/pl/omhonem": (read("channels.json"), "application/json"),
    "/pl/verup": (read("verup.json"), "application/json"),
    "/update.apk": (read("update.apk"), "application/vnd.android.package-archive"),
    "/streams/tone.wav": (tone(), "audio/wav"),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        body, kind = routes.get(self.path.split("?")[0], (None, None))
        if body is None:
            return self.send_error(404)
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
