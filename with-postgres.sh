#!/usr/bin/env bash
# Runs the command given (e.g. mvn -B test) against a throwaway PostgreSQL on loopback port 54311 with the
# d311_loader schema loaded, its JDBC URL in D311_DB; installs Debian's postgresql when it is missing.
set -eu
cd "$(dirname "$0")"
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql >/dev/null
fi
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
data=$(mktemp -d)
as=()
if [ "$(id -u)" = 0 ]; then as=(runuser -u postgres --); chown postgres "$data"; fi   # initdb refuses root
"${as[@]}" "$bin/initdb" -D "$data/db" -A trust -U d311 >/dev/null
trap '"${as[@]}" "$bin/pg_ctl" -D "$data/db" -m fast stop >/dev/null; rm -rf "$data"' EXIT
"${as[@]}" "$bin/pg_ctl" -D "$data/db" -l "$data/log" -w \
	-o "-p 54311 -k $data -c listen_addresses=127.0.0.1" start >/dev/null
"$bin/psql" -h 127.0.0.1 -p 54311 -U d311 -d postgres -q -v ON_ERROR_STOP=1 -f src/main/resources/d311_loader.sql
export D311_DB="jdbc:postgresql://127.0.0.1:54311/postgres?user=d311"
"$@"
