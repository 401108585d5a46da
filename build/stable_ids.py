#!/usr/bin/env python3
"""Derives aapt2's --stable-ids file from the project's resource id holder classes.

Every `name = value` with a 0x7fTTEEEE value in a holder is one resource of type TT, so the
linked R gives it the number that the holder gives. Usage: stable_ids.py SRC_DIR PACKAGE OUT
"""
import os, re, sys

TYPES = {0x01: "anim", 0x02: "animator", 0x03: "array", 0x04: "attr", 0x05: "bool", 0x06: "color",
         0x07: "dimen", 0x08: "drawable", 0x09: "font", 0x0a: "id", 0x0b: "integer",
         0x0c: "interpolator", 0x0d: "layout", 0x0e: "menu", 0x0f: "plurals", 0x10: "raw",
         0x11: "string", 0x12: "style", 0x13: "transition", 0x14: "xml"}
ASSIGN = re.compile(r"\b([A-Za-z_][A-Za-z0-9_]*)\s*=\s*(0[xX]7[fF][0-9a-fA-F]{6}|21[34]\d{7})\b")

def holders(src):
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".java"):
                path = os.path.join(root, f)
                text = re.sub(r"/\*.*?\*/|//[^\n]*", "", open(path, encoding="utf-8").read(), flags=re.S)
                for name, value in ASSIGN.findall(text):
                    yield path, name, int(value, 0)

def main(src, package, out):
    ids, seen = {}, {}
    for path, name, value in holders(src):
        if value >> 24 != 0x7f or (value >> 16) & 0xff not in TYPES:
            continue
        key = (TYPES[(value >> 16) & 0xff], name)
        if key in ids and ids[key] != value:
            print(f"stable_ids: {key[0]}/{name} is {ids[key]:#x} and {value:#x} ({path}); the first stays", file=sys.stderr)
            continue
        if value in seen and seen[value] != key:
            print(f"stable_ids: {value:#x} is {seen[value]} and {key} ({path}); the first stays", file=sys.stderr)
            continue
        ids[key], seen[value] = value, key
    with open(out, "w") as f:
        for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
            f.write(f"{package}:{kind}/{name} = {value:#010x}\n")

if __name__ == "__main__":
    main(*sys.argv[1:])
