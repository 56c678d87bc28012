#!/usr/bin/env python3
"""Pins resource ids: for each resource that src/main/res defines and whose name has a number in
the kept src/main/java/com/garnerix/*/R$<type>.java files, writes a <public> entry (and a values
<item type="id"> for ids that only layouts declare), so the code's numeric ids keep their values.
Usage: pin-ids.py <out-res-dir>. attr and anim are left to aapt (attr must be type 0x01, the number anim had)."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

known = {}
for f in glob.glob('src/main/java/com/garnerix/*/R$*.java'):
    rtype = os.path.basename(f)[2:-5]
    if rtype in ('attr', 'styleable', 'anim'):  # attr must be type 0x01, which anim held
        continue
    for name, val in re.findall(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;', open(f, encoding='utf-8').read()):
        known.setdefault((rtype, name), int(val, 0))

defined, ids = set(), set()
for f in glob.glob('src/main/res/*/*'):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.basename(f).split('.')[0]
    if folder == 'values':
        for el in ET.parse(f).getroot():
            rtype = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                     'item': el.get('type')}.get(el.tag, el.tag)
            if rtype and el.get('name'):
                defined.add((rtype, el.get('name').replace('.', '_')))
    else:
        defined.add((folder, name))
        if f.endswith('.xml'):
            ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))
for i in ids:
    defined.add(('id', i))

out = os.path.join(sys.argv[1], 'values')
os.makedirs(out, exist_ok=True)
style_names = {}
for f in glob.glob('src/main/res/values*/*.xml'):
    for el in ET.parse(f).getroot():
        if el.tag == 'style':
            style_names[el.get('name').replace('.', '_')] = el.get('name')
lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for rtype, name in sorted(defined):
    if (rtype, name) in known and rtype != 'attr':
        xname = style_names.get(name, name) if rtype == 'style' else name
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (rtype, xname, known[(rtype, name)]))
for i in sorted(ids):
    lines.append('    <item type="id" name="%s" />' % i)
lines.append('</resources>')
open(os.path.join(out, 'public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
