#!/usr/bin/env bash
# Developer check, outside Maven: makes R from src/main/res into OUT and compiles every source
# (src/main/java and stubs/java) with javac into OUT/classes, so that the errors of any file can
# be read at once without the pom's exclude list. Needs one `mvn generate-sources` run first
# (for target/aar-unpacked). Usage: scripts/dev-check.sh OUT [path-filter]
# Prints the error count and the errors whose file matches path-filter.
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:?usage: dev-check.sh OUT [filter]}
filter=${2:-}
mkdir -p "$out"
if [ ! -s target/cp.txt ]; then
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null 2>&1
fi
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)
res_args=(); packages=()
for dir in target/aar-unpacked/*; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && cp="$cp:$jar"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}"):com.bririvan.cc
rm -rf "$out/r" "$out/classes"; mkdir -p "$out/r" "$out/classes"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" --extra-packages "$extra" > "$out/aapt.txt" 2>&1; then
  echo "aapt failed:"; cat "$out/aapt.txt"; exit 1
fi
find src/main/java stubs/java "$out/r" -name '*.java' 2>/dev/null > "$out/files.txt"
javac -nowarn -proc:none -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$out/classes" \
  -cp "$cp" @"$out/files.txt" > "$out/errors.txt" 2>&1
echo "errors: $(grep -c ': error:' "$out/errors.txt")"
grep -oE '^[^ ]+\.java' "$out/errors.txt" | sort | uniq -c | sort -rn > "$out/files-with-errors.txt"
echo "files with errors: $(wc -l < "$out/files-with-errors.txt")"
if [ -n "$filter" ]; then
  grep -A3 -E "^[^ ]*${filter}[^ ]*\.java:[0-9]+: error" "$out/errors.txt" | head -400
fi
