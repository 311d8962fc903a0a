// The Android part of the Maven build, run by gmavenplus at `initialize`:
//  1. unpacks each AAR and puts its classes.jar on the class paths;
//  2. rewrites the Compose compiler plugin for the unshaded compiler that kotlin-maven-plugin runs;
//  3. merges the manifests and links the resources with Debian's aapt, the committed R.java
//     keeping every id (checked), and compiles the libraries' R classes;
//  4. writes Robolectric's test_config.properties;
//  5. adds the stand-ins in stubs/ to the test sources.
import groovy.xml.DOMBuilder
import groovy.xml.XmlSlurper
import groovy.xml.XmlUtil
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import javax.tools.ToolProvider
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def basedir = project.basedir
def target = new File(project.build.directory)
def props = project.properties
def pkg = props['android.package']
def androidNs = 'http://schemas.android.com/apk/res/android'
def toolsNs = 'http://schemas.android.com/tools'
target.mkdirs()

// ---- 1. AARs on the class path --------------------------------------------------------------
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'
aarHandler.addedToClasspath = true
aarHandler.language = 'java'
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.unpacked').exists()) {
        ant.unzip(src: a.file, dest: dir)
        fixLibraryResources(new File(dir, 'res'))
        new File(dir, '.unpacked').text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = aarHandler
    aars << dir
}

// aapt v1 knows neither `<id name=…/>` nor android:lStar.
void fixLibraryResources(File res) {
    if (!res.exists()) return
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text.replaceAll(/<id name=/, '<item type="id" name=')
            .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
            .replace('android:lStar=', 'app:lStar=')
        if (fixed.contains('app:lStar=') && !fixed.contains('xmlns:app=')) {
            fixed = fixed.replaceFirst(/<([a-zA-Z][\w-]*)/, '<$1 xmlns:app="http://schemas.android.com/apk/res-auto"')
        }
        if (fixed != text) f.setText(fixed, 'UTF-8')
    }
}

// ---- 2. Compose compiler plugin for the unshaded compiler ----------------------------------
def composeOut = new File(target, 'compose-compiler-plugin.jar')
if (!composeOut.exists()) {
    def v = props['kotlin.version']
    def composeIn = new File(session.localRepository.basedir,
        "org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/$v/kotlin-compose-compiler-plugin-embeddable-${v}.jar")
    def remapper = new Remapper() {
        @Override
        String map(String name) {
            name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
        }
    }
    def jar = new JarFile(composeIn)
    def tmp = new File(target, 'compose-compiler-plugin.jar.tmp')
    def out = new JarOutputStream(new FileOutputStream(tmp))
    jar.entries().each { e ->
        if (e.directory) return
        byte[] bytes = jar.getInputStream(e).bytes
        if (e.name.endsWith('.class')) {
            def writer = new ClassWriter(0)
            new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
            bytes = writer.toByteArray()
        }
        out.putNextEntry(new ZipEntry(e.name))
        out.write(bytes)
        out.closeEntry()
    }
    out.close()
    jar.close()
    tmp.renameTo(composeOut)
}

// ---- 3. Manifest and resources ------------------------------------------------------------
def appRes = new File(basedir, 'src/main/res')
def appManifest = new File(basedir, 'src/main/AndroidManifest.xml')
def committedR = new File(basedir, "src/main/java/${pkg.replace('.', '/')}/R.java")
def apk = new File(target, 'resources.ap_')
def merged = new File(target, 'AndroidManifest.xml')
def inputs = [new File(basedir, 'pom.xml'), new File(basedir, 'build/android.groovy'), appManifest, committedR]
if (appRes.exists()) appRes.eachFileRecurse { inputs << it }
def stale = !apk.exists() || inputs.any { it.lastModified() > apk.lastModified() }

if (stale) {
    // Merged manifest: the app's, with each library's permissions and application children.
    def doc = DOMBuilder.parse(new StringReader(appManifest.getText('UTF-8')), false, true)
    def root = doc.documentElement
    def application = root.getElementsByTagName('application').item(0)
    def nameOf = { el -> el.getAttributeNS(androidNs, 'name') }
    def find = { parent, tag, name ->
        def found = null
        for (int i = 0; i < parent.childNodes.length; i++) {
            def n = parent.childNodes.item(i)
            if (n.nodeType == 1 && n.tagName == tag && nameOf(n) == name) found = n
        }
        found
    }
    def cleanTools
    cleanTools = { el ->
        def attrs = el.attributes
        for (int i = attrs.length - 1; i >= 0; i--) {
            def at = attrs.item(i)
            if (at.namespaceURI == toolsNs) el.removeAttributeNode(at)
            else if (at.value.contains('${applicationId}')) at.value = at.value.replace('${applicationId}', pkg)
        }
        for (int i = el.childNodes.length - 1; i >= 0; i--) {
            def c = el.childNodes.item(i)
            if (c.nodeType != 1) continue
            if (c.getAttributeNS(toolsNs, 'node') == 'remove') el.removeChild(c) else cleanTools(c)
        }
    }
    aars.each { dir ->
        def m = new File(dir, 'AndroidManifest.xml')
        if (!m.exists()) return
        def lib = DOMBuilder.parse(new StringReader(m.getText('UTF-8')), false, true).documentElement
        for (int i = 0; i < lib.childNodes.length; i++) {
            def n = lib.childNodes.item(i)
            if (n.nodeType != 1) continue
            if (n.tagName in ['uses-permission', 'uses-permission-sdk-23', 'permission']) {
                if (!find(root, n.tagName, nameOf(n)) && n.getAttributeNS(toolsNs, 'node') != 'remove') {
                    root.insertBefore(doc.importNode(n, true), application)
                }
            } else if (n.tagName == 'application') {
                for (int j = 0; j < n.childNodes.length; j++) {
                    def c = n.childNodes.item(j)
                    if (c.nodeType != 1 || c.getAttributeNS(toolsNs, 'node') == 'remove') continue
                    def existing = find(application, c.tagName, nameOf(c))
                    if (existing == null) {
                        application.appendChild(doc.importNode(c, true))
                    } else {
                        for (int k = 0; k < c.childNodes.length; k++) {
                            def cc = c.childNodes.item(k)
                            if (cc.nodeType == 1 && !find(existing, cc.tagName, nameOf(cc))) {
                                existing.appendChild(doc.importNode(cc, true))
                            }
                        }
                    }
                }
            }
        }
    }
    cleanTools(root)
    merged.setText(XmlUtil.serialize(root), 'UTF-8')

    // The app's resources, with every name that R.java declares pinned to its committed id.
    def resCopy = new File(target, 'app-res')
    resCopy.deleteDir()
    if (appRes.exists()) ant.copy(todir: resCopy) { fileset(dir: appRes) }
    def committed = [:]   // "type/name" -> id
    def type = null
    committedR.eachLine('UTF-8') { line ->
        def c = line =~ /public static final class (\w+)/
        if (c.find()) type = c.group(1)
        def f = line =~ /public static int (\S+)=(0x[0-9a-fA-F]+);/
        if (f.find()) committed["$type/${f.group(1)}"] = f.group(2)
    }
    def existing = [] as Set
    if (resCopy.exists()) resCopy.eachDir { d ->
        def dirType = d.name.split('-')[0]
        d.eachFile { f ->
            if (dirType == 'values') {
                def x = new XmlSlurper().parse(f)
                x.children().each { el ->
                    def t = el.name() == 'item' ? el.@type.text() : el.name()
                    existing << "$t/${el.@name.text().replace('.', '_')}".toString()
                }
            } else {
                existing << "$dirType/${f.name.replaceAll(/(\.9)?\.[^.]+$/, '')}".toString()
            }
        }
    }
    def styleNames = [:]
    if (resCopy.exists()) resCopy.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.getText('UTF-8') =~ /<style\s+name="([^"]+)"/).each { styleNames[it[1].replace('.', '_')] = it[1] }
        }
    }
    def pinned = committed.findAll { k, v -> k in existing }
    new File(resCopy, 'values').mkdirs()
    new File(resCopy, 'values/public.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        pinned.collect { k, v ->
            def (t, n) = k.split('/', 2)
            "  <public type=\"$t\" name=\"${t == 'style' ? styleNames[n] : n}\" id=\"$v\"/>"
        }.join('\n') + '\n</resources>\n', 'UTF-8')

    // Link.
    def genDir = new File(target, 'generated-sources/aapt')
    def symbols = new File(target, 'aapt-symbols')
    def assets = new File(basedir, 'src/main/assets')
    [genDir, symbols, assets.exists() ? null : new File(target, 'assets')].each { if (it) { it.deleteDir(); it.mkdirs() } }
    def libPackages = aars.findAll { new File(it, 'R.txt').length() > 0 && new File(it, 'AndroidManifest.xml').exists() }
        .collect { new XmlSlurper().parse(new File(it, 'AndroidManifest.xml')).@package.text() }
        .findAll { it && it != pkg }.unique()
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '--non-constant-id',
               '--min-sdk-version', props['android.minSdk'], '--target-sdk-version', props['android.targetSdk'],
               '-M', merged.path, '-I', props['android.frameworkRes'], '-F', apk.path, '-m', '-J', genDir.path,
               '--output-text-symbols', symbols.path, '-A', (assets.exists() ? assets : new File(target, 'assets')).path,
               '-S', resCopy.path]
    aars.each { d -> if (new File(d, 'res').exists()) cmd += ['-S', new File(d, 'res').path] }
    cmd += ['--extra-packages', libPackages.join(':')]
    def proc = cmd.execute()
    def err = new StringBuilder()
    proc.consumeProcessOutput(err, err)
    if (proc.waitFor() != 0) {
        apk.delete()
        throw new RuntimeException("aapt failed:\n$err")
    }

    // Every committed id stays.
    def linked = [:]
    new File(symbols, 'R.txt').eachLine { line ->
        def p = line.split(' ')
        if (p[0] == 'int') linked["${p[1]}/${p[2]}"] = p[3]
    }
    def wrong = pinned.findAll { k, v -> linked[k]?.toLowerCase() != v.toLowerCase() }
    if (wrong) {
        apk.delete()
        throw new RuntimeException("aapt ids differ from R.java: " + wrong.collect { k, v -> "$k ${linked[k]} != $v" })
    }
    def missing = committed.keySet() - existing
    if (missing) log.info("R.java names with no resource: ${missing.size()}")

    // The libraries' R classes go straight to target/classes; the app keeps its committed R.
    new File(genDir, "${pkg.replace('.', '/')}/R.java").delete()
    def sources = []
    genDir.eachFileRecurse { if (it.name == 'R.java') sources << it.path }
    def classes = new File(project.build.outputDirectory)
    classes.mkdirs()
    if (sources) {
        def javac = ToolProvider.systemJavaCompiler
        if (javac.run(null, null, null, ['-nowarn', '-d', classes.path, '--release', props['java.version']] + sources as String[]) != 0) {
            apk.delete()
            throw new RuntimeException('compiling the libraries\' R classes failed')
        }
    }
}

// ---- 4. Robolectric's view of the resources ------------------------------------------------
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${merged.path}
android_merged_resources=${new File(target, 'app-res').path}
android_merged_assets=${new File(basedir, 'src/main/assets').exists() ? new File(basedir, 'src/main/assets').path : new File(target, 'assets').path}
android_resource_apk=${apk.path}
android_custom_package=$pkg
"""

// ---- 5. The stand-ins in stubs/ build with the tests -----------------------------------------
def stubs = new File(basedir, 'stubs')
if (stubs.exists()) project.addTestCompileSourceRoot(stubs.path)
