#!/usr/bin/env python3
"""Pins the ids of the packaged resources to the given R.java.

Writes a public.xml that lists, for every resource that src/main/res ships, the id that the
given R.java names for it; aapt then gives each resource that id. Usage:
public_ids.py R.java res-dir out/values/public.xml
"""
import os
import re
import sys
from xml.sax.saxutils import quoteattr

r_java, res_dir, out = sys.argv[1:4]

# R.java: type -> name -> id
ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)

# src/main/res: type -> R name -> resource name
shipped = {}
VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array'}


def ship(kind, name):
    shipped.setdefault(kind, {})[name.replace('.', '_')] = name


for folder in sorted(os.listdir(res_dir)):
    kind = folder.split('-')[0]
    for file in sorted(os.listdir(os.path.join(res_dir, folder))):
        text = open(os.path.join(res_dir, folder, file), encoding='utf-8', errors='replace').read()
        for name in re.findall(r'@\+id/(\w+)', text):
            ship('id', name)
        if kind != 'values':
            ship(kind, file.split('.')[0])
            continue
        for tag, attrs in re.findall(r'<([\w-]+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', text):
            name = re.search(r'\bname="([^"]+)"', attrs)
            if not name or tag in ('declare-styleable', 'public', 'skip', 'eat-comment'):
                continue
            typed = re.search(r'\btype="([^"]+)"', attrs)
            if tag == 'item' and not typed:
                continue
            if tag == 'attr' and name.group(1).startswith('android:'):
                continue
            ship(typed.group(1) if tag == 'item' else VALUE_TYPES.get(tag, tag), name.group(1))

os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind in sorted(shipped):
        for rname, name in sorted(shipped[kind].items()):
            if rname in ids.get(kind, {}):
                if kind == 'id':
                    # aapt wants a public id defined in values; @+id in a layout comes too late
                    f.write('    <item type="id" name=%s/>\n' % quoteattr(name))
                f.write('    <public type="%s" name=%s id="0x%08x"/>\n' % (kind, quoteattr(name), ids[kind][rname]))
    f.write('</resources>\n')
