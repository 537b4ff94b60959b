#!/bin/bash
# Generates the socket messages' Java (com.veltetro.proto.*) from src/main/proto with Debian's
# protoc (protobuf-compiler 3.21.12, matching protobuf-java 3.21.12 in pom.xml).
# Usage: build/protoc.sh OUT_DIR   (run from the project root)
set -e
out="$1"
mkdir -p "$out"
cd src/main/proto
protoc -I. --java_out="$out" $(find . -name '*.proto' | sort)
