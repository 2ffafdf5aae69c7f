#!/usr/bin/env bash
# Builds the native engines' stand-in (stubs/native/*.c) into one shared library, and copies it under
# each library name that the Java side loads (stubs/native/libnames.txt), into the folder given.
set -e
out=${1:-target/native}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out"
srcs=$(ls "$here"/*.c 2>/dev/null || true)
[ -n "$srcs" ] || exit 0
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$out/libtfstandin.so" $srcs
if [ -f "$here/libnames.txt" ]; then
  while read -r name; do
    # a copy per name, not a link: the JVM refuses one file loaded by two class loaders (test sandboxes)
    [ -n "$name" ] && rm -f "$out/lib$name.so" && cp "$out/libtfstandin.so" "$out/lib$name.so"
  done < "$here/libnames.txt"
fi
