#!/usr/bin/env python3
"""Takes what the build needs out of the AARs that Maven copied: the classes of each onto the class
path, and each one's res folder beside it. Usage: aars.py aar-dir classes-dir"""
import io
import os
import sys
import zipfile

aar_dir, classes = sys.argv[1:3]
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith('.aar'):
        continue
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        if 'classes.jar' in aar.namelist():
            zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))).extractall(classes)
        aar.extractall(os.path.join(aar_dir, name[:-len('.aar')]),
                       [entry for entry in aar.namelist() if entry.startswith('res/')])
