#!/bin/bash
# Copies src/main/java into target/src, leaving out the files the pom's <leftout> list names.
set -euo pipefail
root=$(cd "$1" && pwd)
out=$2
shift 2
rm -rf "$out"
mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
for f in $*; do
    rm -f "$out/$f"
done
