#!/usr/bin/env python3
"""Rewrites build/out-list.txt: the files of src/main/java that don't compile yet with what the build has.

Starts from every file in, compiles (Kotlin first, then javac, as the pom does), moves each file that an
error names to the out-list, and repeats until the rest compiles. Files under stubs/ must compile: an
error there stops it. Usage: build/shrink-out-list.py [extra mvn args, e.g. -o]
"""
import re
import subprocess
import sys
from pathlib import Path

root = Path(__file__).resolve().parent.parent
out_list = root / "build" / "out-list.txt"
header = ("# First-commit files that don't compile yet, kept out of the build (build/prepare.sh).\n"
          "# Written by build/shrink-out-list.py; the README groups them by the gap that keeps them out.\n")
error_file = re.compile(r"^\[ERROR\] (?:e: )?(?:file://)?(\S+?/target/build-src/(\S+?\.(?:kt|java)))[:\[ ]")
out = set()
rounds = 0
while True:
    rounds += 1
    out_list.write_text(header + "".join(f"{p}\n" for p in sorted(out)))
    run = subprocess.run(["mvn", "-B", *sys.argv[1:], "compile"], cwd=root, capture_output=True, text=True)
    if run.returncode == 0:
        break
    failing = set()
    for line in run.stdout.splitlines():
        m = error_file.match(line)
        if m:
            failing.add(m.group(2))
    if not failing:
        sys.stdout.write(run.stdout[-6000:])
        sys.exit("compile failed with no file to leave out")
    stubs = [f for f in failing if not (root / "src/main/java" / f).exists()]
    if stubs:
        sys.stdout.write("\n".join(l for l in run.stdout.splitlines() if any(s in l for s in stubs))[:8000])
        sys.exit("errors outside src/main/java: " + ", ".join(sorted(stubs)))
    out |= {f"src/main/java/{f}" for f in failing}
    print(f"round {rounds}: {len(failing)} more out, {len(out)} in all", flush=True)
total = sum(1 for p in (root / "src/main/java").rglob("*") if p.suffix in (".kt", ".java"))
print(f"compiles: {total - len(out)} of {total} files; out: {len(out)}")
