#!/usr/bin/env python3
"""Writes a small solid-colour PNG placeholder: placeholder_png.py OUT.png RRGGBB [SIZE]."""
import struct, sys, zlib

def png(path, rgb, size=16):
    r, g, b = bytes.fromhex(rgb)
    raw = b"".join(b"\0" + bytes([r, g, b, 255]) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

if __name__ == "__main__":
    png(sys.argv[1], sys.argv[2], int(sys.argv[3]) if len(sys.argv) > 3 else 16)
