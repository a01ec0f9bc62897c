#!/bin/bash
# Compile-only placeholders for classes of other areas that are not in the build yet (see pending/README.md).
#   pending.sh add ROOT TARGET CLASSPATH  compiles each placeholder whose real class is not in TARGET/src
#                                         into TARGET/pending-classes and copies it into TARGET/classes
#   pending.sh remove TARGET              deletes those class files from TARGET/classes again, so that
#                                         nothing of them is there when the app and its tests run
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if [ "$1" = add ]; then
    root=$2; target=$3; cp=$4
    rm -rf "$target/pending-src" "$target/pending-classes"
    mkdir -p "$target/pending-src" "$target/pending-classes" "$target/classes"
    (cd "$here/pending" && find . -name '*.java') | while read -r f; do
        base=${f%.java}
        if [ ! -e "$target/src/$base.java" ] && [ ! -e "$target/src/$base.kt" ]; then
            mkdir -p "$target/pending-src/$(dirname "$f")"
            cp "$here/pending/$f" "$target/pending-src/$f"
        fi
    done
    files=$(cd "$target/pending-src" && find . -name '*.java')
    if [ -n "$files" ]; then
        (cd "$target/pending-src" && javac -nowarn -d "$target/pending-classes" -cp "$cp" $files)
        cp -r "$target/pending-classes/." "$target/classes/"
    fi
elif [ "$1" = remove ]; then
    target=$2
    if [ -d "$target/pending-classes" ]; then
        (cd "$target/pending-classes" && find . -name '*.class') | while read -r f; do
            if cmp -s "$target/pending-classes/$f" "$target/classes/$f"; then
                rm -f "$target/classes/$f"
            fi
        done
    fi
fi
