#!/bin/bash
# Called by exec-maven-plugin in generate-sources: links every source file of $1 that matches no
# pattern of the pom's exclusion list ($3: one pattern a line, relative to $1, * matches across
# folders) into $2, the one source root that the Kotlin and Java compilers build.
set -euo pipefail
SRC=${1:?source root}; OUT=${2:?output root}; LIST=${3:-}
mapfile -t PATTERNS < <(printf '%s\n' "$LIST" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' || true)
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
n=0; out=0
while IFS= read -r f; do
  f=${f#./}
  for p in "${PATTERNS[@]}"; do
    if [[ $f == $p ]]; then out=$((out + 1)); continue 2; fi
  done
  mkdir -p "$OUT/$(dirname "$f")"
  ln -s "$SRC/$f" "$OUT/$f"
  n=$((n + 1))
done < <(find . -type f \( -name '*.java' -o -name '*.kt' \) | sort)
echo "sources: $n built, $out excluded"
