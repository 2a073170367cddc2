#!/usr/bin/env bash
# Lays app/target/src-tree: links to each file under src/main/java less the paths in pending-sources.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=app/target/src-tree; rm -rf $T; mkdir -p $T
grep -v '^\s*\(#\|$\)' pending-sources.txt | sed 's/\s.*//' | sort > app/target/pending.txt || true
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) | comm -23 - app/target/pending.txt |
while read -r f; do mkdir -p "$T/$(dirname "$f")"; ln -s "$(pwd)/src/main/java/$f" "$T/$f"; done
