#!/usr/bin/env python3
"""Recomputes build/excluded-sources.txt: the files under src/main/java that don't compile yet.

Compiles every file that is not excluded, with kotlinc and then javac as the build does, puts each
file that an error names on the list, and repeats until the rest compiles. Run `mvn generate-sources`
first (it unpacks the AARs and writes R), then: build/exclusions.py [--from-scratch]
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC, LIST = os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "build/excluded-sources.txt")
M2 = os.path.expanduser("~/.m2/repository")
ERROR = re.compile(r"^(?:\[ERROR\] )?([^:\s]+\.(?:kt|java))[:(]")


def classpath():
    out = os.path.join(ROOT, "target/compile-classpath.txt")
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-DincludeScope=compile",
                    "-Dmdep.outputFile=" + out], cwd=ROOT, check=True)
    return os.path.join(ROOT, "target/android-classes") + ":" + open(out).read().strip()


def kotlinc():
    version = re.search(r"<kotlin.version>(.*?)<", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
    jars = [f"{M2}/org/jetbrains/kotlin/kotlin-compiler/{version}/kotlin-compiler-{version}.jar",
            f"{M2}/org/jetbrains/kotlin/kotlin-stdlib/{version}/kotlin-stdlib-{version}.jar",
            f"{M2}/org/jetbrains/kotlin/kotlin-script-runtime/{version}/kotlin-script-runtime-{version}.jar"]
    jars += sorted(glob.glob(f"{M2}/org/jetbrains/kotlin/kotlin-reflect/*/*.jar"))[-1:]
    jars += sorted(glob.glob(f"{M2}/org/jetbrains/intellij/deps/trove4j/*/*.jar"))[-1:]
    jars += [f"{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar"]
    return ":".join(jars)


def failing(files, cp, kc):
    """The files that an error names, kotlinc first; javac runs once kotlinc passes."""
    out = tempfile.mkdtemp()
    extra = [f for f in glob.glob(ROOT + "/stubs/**/*.*", recursive=True) if f.endswith((".kt", ".java"))]
    run = subprocess.run(["java", "-Xmx6g", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib",
                          "-no-reflect", "-nowarn", "-Xnullability-annotations=@android.annotation:ignore", "-jvm-target", "17", "-cp", cp, "-d", out] + files + extra,
                         capture_output=True, text=True, cwd=ROOT)
    bad = {os.path.join(ROOT, m.group(1)) for m in map(ERROR.match, run.stdout.splitlines() + run.stderr.splitlines()) if m}
    for name in re.findall(r"class ([\w.]+), unresolved supertypes", run.stdout + run.stderr):  # no file named
        parts = name.split(".")
        bad |= {f for i in range(len(parts), 0, -1) for f in files
                if f.endswith(("/".join(parts[:i]) + ".kt", "/".join(parts[:i]) + ".java"))}
    if bad or run.returncode:
        if not bad:
            sys.exit("kotlinc failed:\n" + run.stderr[-3000:])
        return bad
    java = [f for f in files + extra if f.endswith(".java")]
    with open(os.path.join(out, "files"), "w") as f:
        f.write("\n".join(java))
    lombok = [j for j in cp.split(":") if "/lombok/" in j]
    run = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-processorpath", ":".join(lombok), "-d", out, "-cp", out + ":" + cp,
                          "@" + os.path.join(out, "files")], capture_output=True, text=True, cwd=ROOT)
    bad = {os.path.join(ROOT, m.group(1)) for m in map(ERROR.match, run.stderr.splitlines()) if m}
    if run.returncode and not bad:
        sys.exit("javac failed:\n" + run.stderr[-3000:])
    return bad


def main():
    every = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs
                   if f.endswith((".kt", ".java")))
    excluded = set() if "--from-scratch" in sys.argv else set(open(LIST).read().split())
    excluded |= {f for f in every if re.search(r"\.\d+\.(kt|java)$", f)}  # A.2.kt: A holds the class
    cp, kc = classpath(), kotlinc()
    while True:
        files = [os.path.join(SRC, f) for f in every if f not in excluded]
        bad = {os.path.relpath(f, SRC) for f in failing(files, cp, kc) if f.startswith(SRC)}
        print(f"{len(files)} files in, {len(bad)} failing", flush=True)
        if not bad:
            break
        excluded |= bad
    with open(LIST, "w") as f:
        f.write("".join(p + "\n" for p in sorted(excluded & set(every))))


if __name__ == "__main__":
    main()
