#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

Unpacks each AAR named in target/aars.txt into target/classes, links the app's and the AARs'
resources with Debian's aapt into target/res.ap_, writes each AAR's R class with the linked ids,
and tells Robolectric where the resources are."""
import glob, os, re, shutil, subprocess, zipfile

base = os.path.dirname(os.path.abspath(__file__))
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
work = os.path.join(target, "android")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
shutil.rmtree(work, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(text)


res_dirs, libraries = [os.path.join(base, "src/main/res")], []
for aar in filter(None, open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep)):
    out = os.path.join(work, os.path.basename(aar)[:-4])
    zipfile.ZipFile(aar).extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs/*.jar")):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes)
    for xml in glob.glob(os.path.join(out, "res/*/*.xml")):
        text = open(xml, encoding="utf-8").read()
        text = text.replace("<id name=", '<item type="id" name=').replace("</id>", "</item>")
        text = re.sub(r'(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'(<attr)\s+format="[^"]*"([^>]*name="android:)', r"\1\2", text)
        write(xml, text)
    if glob.glob(os.path.join(out, "res/*")):
        res_dirs.append(os.path.join(out, "res"))
    if os.path.exists(os.path.join(out, "R.txt")):
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
        libraries.append((package.group(1), os.path.join(out, "R.txt")))
for stale in glob.glob(os.path.join(classes, "META-INF/MANIFEST.MF")):
    os.remove(stale)

# android:lStar (API 31) is missing from the API 29 framework-res.apk that aapt links against.
shim = os.path.join(work, "shim")
write(os.path.join(shim, "AndroidManifest.xml"), '<manifest package="android"/>\n')
write(os.path.join(shim, "res/values/attrs.xml"),
      '<resources><attr name="lStar" format="float"/>'
      '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(shim, "AndroidManifest.xml"),
                "-S", os.path.join(shim, "res"), "-F", os.path.join(shim, "shim.apk")], check=True)

gen = os.path.join(work, "gen")
os.makedirs(gen)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", framework, "-I", os.path.join(shim, "shim.apk"), "-J", gen,
            "--output-text-symbols", gen, "-F", os.path.join(target, "res.ap_")]
linked = subprocess.run(command, capture_output=True, text=True)
for line in linked.stderr.splitlines():
    if "beyond type entryCount" not in line and "entry count inconsistent" not in line:
        print(line)
if linked.returncode:
    raise SystemExit("aapt failed")

values = {}
for line in open(os.path.join(gen, "R.txt")):
    kind, rtype, name, value = line.strip().split(" ", 3)
    values[(rtype, name)] = (kind, value)
packages = {}
for package, symbols in libraries:
    types = packages.setdefault(package, {})
    for line in open(symbols):
        rtype, name = line.split()[1:3]
        if (rtype, name) in values:
            kind, value = values[(rtype, name)]
            types.setdefault(rtype, {})[name] = f"        public static {kind} {name} = {value};"
sources = []
for package, types in packages.items():
    body = "".join(f"    public static final class {rtype} {{\n" + "\n".join(fields.values()) + "\n    }\n"
                   for rtype, fields in types.items())
    source = os.path.join(work, "r", package.replace(".", "/"), "R.java")
    write(source, f"package {package};\n\npublic final class R {{\n{body}}}\n")
    sources.append(source)
subprocess.run(["javac", "-nowarn", "-d", classes] + sources, check=True)

write(os.path.join(target, "test-classes/com/android/tools/test_config.properties"),
      f"android_merged_manifest={manifest}\n"
      f"android_resource_apk={os.path.join(target, 'res.ap_')}\n"
      "android_custom_package=com.melrevex.koreatv\n")
