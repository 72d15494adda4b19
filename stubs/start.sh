#!/bin/bash
# Starts the app as its user meets it: Redis (if none runs), then the app in Robolectric, its
# Android host, against the server stand-in (StartApp starts and stops it). Prints the launched
# screen's texts and saves target/screen.png. Extra -D settings are passed on (see README).
set -e
cd "$(dirname "$0")/.."
started=
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 >/dev/null && started=1 && sleep 0.5
fi
trap '[ -n "$started" ] && redis-cli shutdown nosave >/dev/null 2>&1' EXIT
mvn -B -q test -Dtest=StartApp -Dstart.exclude=none "$@" 2>&1 \
  | grep -v '^\[stand-in\]\|^SLF4J\|^\[Robolectric\] WARN\|^Invalid ID\|^.\[0m' || true
