#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt keeps the first commit's R values.

public.xml pins every entry of src/main/java/com/jalnotia/manager/R.java that res/ defines, and keeps
any other pin already in it whose resource res/ defines (such as drawables the code names by number).
ids.xml declares each pinned id that only a layout's @+id creates (aapt v1 needs the declaration).
Run it after adding or removing resources: python3 tools/pin_resources.py
"""
import glob, os, re

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
RES = "src/main/res"
PUBLIC = RES + "/values/public.xml"
IDS = RES + "/values/ids.xml"
ENTRY = re.compile(r"public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;")

r = {}
kind = None
for line in open("src/main/java/com/jalnotia/manager/R.java", encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = ENTRY.search(line)
    if m and kind:
        r[(kind, m.group(1))] = m.group(2)

defined, layout_ids, value_ids = set(), set(), set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "string-array": "array",
              "integer-array": "array", "array": "array", "attr": "attr", "drawable": "drawable", "bool": "bool",
              "integer": "integer", "plurals": "plurals"}
for path in glob.glob(RES + "/*/*"):
    folder = os.path.basename(os.path.dirname(path))
    rtype = folder.split("-")[0]
    text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
    if rtype == "values":
        if path in (PUBLIC, IDS):
            continue
        for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([\w.]+)\"", text):
            if tag == "item":
                t = re.search(r"<item\s[^>]*?name=\"%s\"[^>]*?type=\"(\w+)\"|<item\s[^>]*?type=\"(\w+)\"[^>]*?name=\"%s\""
                              % (re.escape(name), re.escape(name)), text)
                if t:
                    defined.add((t.group(1) or t.group(2), name))
                    if (t.group(1) or t.group(2)) == "id":
                        value_ids.add(name)
            elif tag in VALUE_TAGS:
                defined.add((VALUE_TAGS[tag], name.replace(".", "_")))
    else:
        name = os.path.basename(path).split(".")[0]
        defined.add((rtype, name))
    layout_ids.update(re.findall(r"@\+id/(\w+)", text))
for name in layout_ids:
    defined.add(("id", name))

old = open(PUBLIC, encoding="utf-8").read() if os.path.exists(PUBLIC) else ""
pins = {}
for t, n, v in re.findall(r"<public type=\"(\w+)\" name=\"(\w+)\" id=\"(0x[0-9a-fA-F]+)\"", old):
    if (t, n) in defined and (t, n) not in r:
        pins[(t, n)] = v
for key, v in r.items():
    if key in defined:
        pins[key] = v

with open(PUBLIC, "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/pin_resources.py: keeps the first commit\'s R values -->\n<resources>\n')
    for (t, n), v in sorted(pins.items(), key=lambda kv: (kv[0][0], int(kv[1], 16))):
        f.write('    <public type="%s" name="%s" id="%s"/>\n' % (t, n, v))
    f.write("</resources>\n")
with open(IDS, "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/pin_resources.py: pinned ids must be declared for aapt v1 -->\n<resources>\n')
    for t, n in sorted(k for k in pins if k[0] == "id" and k[1] not in value_ids):
        f.write('    <item type="id" name="%s"/>\n' % n)
    f.write("</resources>\n")
print("pinned %d entries" % len(pins))
