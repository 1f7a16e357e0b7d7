#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; pom.xml runs them.

resources FRAMEWORK_APK  unpack the AARs (classes into target/classes), filter their res/ for aapt v1,
                         run aapt (R.java + resource apk) and write Robolectric's test_config.properties
compile CP PLUGIN_CP     kapt (Dagger, Glide, Moshi), then Kotlin with the Compose and Parcelize plugins,
                         then javac, over src/main/java and stubs/* less build-excluded.txt.
                         With BUILD_ALL=1 only the library fragments and second copies stay out (a dev run
                         that shows every own file's errors; no kapt). SKIP_KAPT=1 reuses kapt's last output.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'nl.vallelix.ritualsconnect'
EXTRA_PACKAGES = ['nl.vallelix.vallelix', 'com.vallelix.module.data', 'com.vallelix']
TEST_AARS = ('androidx.test.monitor',)


def run(cmd, **kw):
    print('+', ' '.join(cmd[:6]), '...' if len(cmd) > 6 else '', flush=True)
    return subprocess.run(cmd, **kw).returncode


# ---------------------------------------------------------------- resources

def unpack_aars():
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aar', name)
        if not os.path.exists(out + '.done'):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            dest = os.path.join(T, 'test-aar-classes' if name.startswith(TEST_AARS) else 'classes')
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.endswith('.class') or n.endswith('.kotlin_module'):
                                z.extract(n, dest)
            open(out + '.done', 'w').close()
        libs.append((name, out))
    return libs


def manifest_package(path):
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def framework_names(framework_apk):
    """android:* attribute names the framework knows (from aapt's dump of framework-res)."""
    cache = os.path.join(T, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', framework_apk], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'spec resource 0x[0-9a-f]+ android:\w+/(\w+)', out)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def filter_res(src, dst, known):
    """Copies an AAR's res/ so that aapt v1 takes it (see GUIDE: the filter that made all libraries pass)."""
    def unknown_android(name):
        return name not in known

    macros = {}
    for v in glob.glob(os.path.join(src, 'values*', '*.xml')):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(v, encoding='utf-8').read()))
    for dirpath, _, files in os.walk(src):
        folder = os.path.basename(dirpath)
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > 29:
            continue
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dst, rel, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            x = re.sub(r'@macro/(\w+)', lambda mm: macros[mm.group(1)], open(s, encoding='utf-8').read())
            if folder.startswith('values'):
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', x)
                x = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', x)
                x = re.sub(r'<attr ([^>]*)>', lambda mm: '<attr ' + re.sub(r'\s*format="[^"]*"', '', mm.group(1)) + '>'
                           if 'name="android:' in mm.group(1) else mm.group(0), x)
                x = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', x)
                x = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                           lambda mm: '' if unknown_android(mm.group(1)) else mm.group(0), x)
                x = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                           lambda mm: '' if unknown_android(mm.group(1)) else mm.group(0), x)
            else:
                x = x.replace('"@id/', '"@+id/')
                x = re.sub(r'\s+android:(\w+)="[^"]*"',
                           lambda mm: '' if unknown_android(mm.group(1)) else mm.group(0), x)
            open(d, 'w', encoding='utf-8').write(x)


def parse_rtxt(path):
    rows = []
    for line in open(path, encoding='utf-8'):
        p = line.split(None, 3)
        if len(p) == 4:
            rows.append(p)
    return rows


def write_library_r(package, lib_rtxt, merged):
    """A non-final R for one library package: its own symbols, with ids from the app's merged R.txt."""
    by = {(t, n): (ty, v) for ty, t, n, v in merged}
    classes = {}
    for ty, t, n, v in parse_rtxt(lib_rtxt):
        if (t, n) in by:
            ty, v = by[(t, n)]
        elif t == 'styleable' and ty == 'int' and n.endswith('_android_lStar') and (t, n[:-14] + '_lStar') in by:
            v = by[(t, n[:-14] + '_lStar')][1]
        elif ty == 'int[]':
            v = '{ }' if t == 'styleable' and (t, n) not in by else v
            if (t, n) not in by:
                v = '{ ' + ', '.join('0' for _ in re.findall(r'0x[0-9a-fA-F]+|\d+', v)) + ' }'
        else:
            v = '0'
        classes.setdefault(t, []).append((ty, n, v))
    d = os.path.join(T, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for t, items in classes.items():
            f.write(f'  public static final class {t} {{\n')
            for ty, n, v in items:
                f.write(f'    public static {ty} {n} = {v};\n')
            f.write('  }\n')
        f.write('}\n')


def resources(framework_apk):
    libs = unpack_aars()
    known = framework_names(framework_apk)
    res_args, lib_packages = [], []
    for name, out in libs:
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            dst = os.path.join(T, 'aar-res', name)
            if not os.path.exists(dst + '.done'):
                shutil.rmtree(dst, ignore_errors=True)
                filter_res(res, dst, known)
                open(dst + '.done', 'w').close()
            res_args += ['-S', dst]
        pkg = manifest_package(os.path.join(out, 'AndroidManifest.xml'))
        if pkg and os.path.exists(os.path.join(out, 'R.txt')) and not name.startswith(TEST_AARS):
            lib_packages.append((pkg, os.path.join(out, 'R.txt')))
    gen = os.path.join(T, 'generated-sources', 'r')
    symbols = os.path.join(T, 'r-symbols')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(T, 'resources.ap_')
    assets = os.path.join(ROOT, 'src', 'main', 'assets')

    def aapt(app_res):
        shutil.rmtree(gen + '.new', ignore_errors=True)
        os.makedirs(gen + '.new')
        os.makedirs(symbols, exist_ok=True)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
               '-M', manifest, '-I', framework_apk] + (['-S', os.path.join(ROOT, 'src', 'main', 'res')] if app_res else [])
        cmd += res_args + (['-A', assets] if os.path.isdir(assets) else [])
        cmd += [a for _, out in libs if os.path.isdir(os.path.join(out, 'assets')) for a in ('-A', os.path.join(out, 'assets'))]
        cmd += ['-J', gen + '.new', '-F', apk, '--output-text-symbols', symbols,
                '--extra-packages', ':'.join(EXTRA_PACKAGES)]
        if run(cmd) != 0:
            return False
        shutil.rmtree(gen, ignore_errors=True)
        os.rename(gen + '.new', gen)
        return True

    if not aapt(True):
        # BUILD_ALL=1 (a dev run while resources are being written): go on with the last R that was made.
        if os.environ.get('BUILD_ALL') != '1':
            sys.exit('aapt failed')
        if os.path.isdir(gen) or not aapt(False):
            return
    merged = parse_rtxt(os.path.join(symbols, 'R.txt'))
    done = set([APP_PACKAGE] + EXTRA_PACKAGES)
    for pkg, rtxt in lib_packages:
        if pkg not in done:
            done.add(pkg)
            write_library_r(pkg, rtxt, merged)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={APP_PACKAGE}\n')


# ---------------------------------------------------------------- compile

def excluded(all_mode):
    path = os.path.join(ROOT, 'build-excluded.txt')
    dirs, files = [], set()
    for line in open(path, encoding='utf-8') if os.path.exists(path) else []:
        entry, _, reason = line.partition('#')
        entry = entry.strip()
        if not entry:
            continue
        if all_mode and not entry.endswith('/') and not reason.strip():
            continue
        (dirs.append(entry) if entry.endswith('/') else files.add(entry))
    return dirs, files


def sources(all_mode):
    dirs, files = excluded(all_mode)
    roots = [os.path.join(ROOT, 'src', 'main', 'java')] + sorted(glob.glob(os.path.join(ROOT, 'stubs', '*')))
    kt, java = [], []
    for root in roots:
        for dirpath, _, names in os.walk(root):
            for n in names:
                p = os.path.join(dirpath, n)
                rel = os.path.relpath(p, ROOT)
                if rel in files or any(rel.startswith(d) for d in dirs):
                    continue
                if n.endswith('.kt'):
                    kt.append(p)
                elif n.endswith('.java'):
                    java.append(p)
    return kt, java


def java_files(d):
    return [p for p in glob.glob(os.path.join(d, '**', '*.java'), recursive=True)]


def argfile(name, args):
    p = os.path.join(T, name)
    with open(p, 'w') as f:
        for a in args:
            f.write('"' + a.replace('\\', '\\\\').replace('"', '\\"') + '"\n')
    return '@' + p


def compile_all(cp, pcp):
    all_mode = os.environ.get('BUILD_ALL') == '1'
    classes = os.path.join(T, 'classes')
    cp = [p for p in cp.split(os.pathsep) if p and not p.endswith('.aar') and p != classes]
    pcp = [p for p in pcp.split(os.pathsep) if p]

    def pick(s):
        return next(p for p in pcp if s in os.path.basename(p))

    plugins = {k: pick(k) for k in ('kotlin-compose-compiler-plugin-embeddable', 'kotlin-parcelize-compiler',
                                    'kotlin-annotation-processing-embeddable')}
    compiler_cp = [p for p in pcp if '/org/jetbrains/' in p and p not in plugins.values()]
    ap_cp = [p for p in pcp if p not in plugins.values() and 'kotlin-compiler-embeddable' not in p
             and not re.search(r'/org/apache/(ant|maven)/|/org/codehaus/plexus/|/org/eclipse/', p)]
    kt, java = sources(all_mode)
    gen_r = java_files(os.path.join(T, 'generated-sources', 'r'))
    kapt_java_dir = os.path.join(T, 'generated-sources', 'kapt')
    kapt_kt_dir = os.path.join(T, 'generated-sources', 'kaptKotlin')
    skip_kapt = all_mode or os.environ.get('SKIP_KAPT') == '1'
    # Dagger makes no factory that it finds compiled already, so the app's own classes of the last build go first.
    for d in (kapt_java_dir, kapt_kt_dir, os.path.join(T, 'kapt-stubs'), os.path.join(classes, 'com', 'vallelix')):
        if not skip_kapt:
            shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d, exist_ok=True)
    classpath = os.pathsep.join(cp + [classes])
    kotlinc = ['java', '-Xmx6g', '-Xss32m', '-cp', os.pathsep.join(compiler_cp),
               'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler']
    # android-all's framework classes carry android.annotation.Nullable, which the SDK's android.jar leaves to lint.
    common = ['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xsuppress-version-warnings',
              '-Xnullability-annotations=@android.annotation:ignore',
              '-classpath', classpath, '-Xplugin=' + plugins['kotlin-parcelize-compiler']]
    k = 'plugin:org.jetbrains.kotlin.kapt3:'
    kapt = ['-Xplugin=' + plugins['kotlin-annotation-processing-embeddable'],
            '-P', k + 'sources=' + kapt_java_dir, '-P', k + 'classes=' + os.path.join(T, 'kapt-classes'),
            '-P', k + 'stubs=' + os.path.join(T, 'kapt-stubs'),
            '-P', k + 'incrementalData=' + os.path.join(T, 'kapt-incremental'),
            '-P', k + 'aptMode=stubsAndApt', '-P', k + 'correctErrorTypes=true',
            '-P', k + 'apOption=kapt.kotlin.generated=' + kapt_kt_dir]
    for p in ap_cp:
        kapt += ['-P', k + 'apclasspath=' + p]
    kapt += ['-Xuse-k2=false', '-language-version', '1.9', '-api-version', '1.9', '-Xmetadata-version=1.9.0',
             '-d', os.path.join(T, 'kapt-out')]
    rc = 0 if skip_kapt else run(kotlinc + [argfile('kapt.args', common + kapt + kt + java + gen_r)])
    if rc != 0:
        sys.exit('kapt failed')
    kapt_java = java_files(kapt_java_dir)
    kapt_kt = [p for d in (kapt_java_dir, kapt_kt_dir) for p in glob.glob(os.path.join(d, '**', '*.kt'), recursive=True)]
    main = ['-Xplugin=' + plugins['kotlin-compose-compiler-plugin-embeddable'], '-d', classes]
    rc = run(kotlinc + [argfile('kotlinc.args', common + main + kt + kapt_kt + java + gen_r + kapt_java)])
    if rc != 0:
        sys.exit('kotlinc failed')
    rc = run(['javac', '-proc:none', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000',
              '-d', classes, '-cp', classpath] + [argfile('javac.args', java + gen_r + kapt_java)])
    if rc != 0:
        sys.exit('javac failed')
    # Resources that ship beside the classes (e.g. the backend replacement's seed data).
    for root in glob.glob(os.path.join(ROOT, 'stubs', '*')):
        for p in glob.glob(os.path.join(root, '**', '*.json'), recursive=True):
            d = os.path.join(classes, os.path.relpath(p, root))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copyfile(p, d)


if __name__ == '__main__':
    if sys.argv[1] == 'resources':
        resources(sys.argv[2])
    else:
        compile_all(sys.argv[2], sys.argv[3])
