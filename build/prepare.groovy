// Build step run by gmavenplus in generate-sources: puts every AAR's classes on the class path
// (Maven can't), then runs aapt over the app's and the AARs' resources to make R and the resource
// apk that Robolectric loads.
def target = new File(project.build.directory)
def base = project.basedir
def unzip(File zip, File dest) {
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            if (out.exists()) return
            out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
}
def resDirs = []
def packages = ['com.branerex.pano']
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}_${a.artifactId}")
    def classes = new File(target, a.scope == 'test' ? 'test-classes' : 'classes')
    if (!dir.exists()) {
        unzip(a.file, dir)
        unzip(new File(dir, 'classes.jar'), classes)
        def libs = new File(dir, 'libs')
        if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { unzip(it, classes) }
        // aapt v1 can't read AAPT2's <id name="x"/>.
        def values = new File(dir, 'res/values')
        if (values.isDirectory()) values.eachFileMatch(~/.*\.xml/) { f ->
            f.text = f.text.replaceAll(/<id name="/, '<item type="id" name="')
        }
    }
    def res = new File(dir, 'res')
    if (res.isDirectory()) resDirs << res
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.exists() && rtxt.length() > 0) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}
def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', packages.unique().join(':'),
        '-J', gen.path, '-F', apk.path]
def proc = cmd.execute()
def out = new StringBuilder()
proc.waitForProcessOutput(out, out)
if (proc.exitValue() != 0) throw new RuntimeException("aapt failed:\n" + out)
def testClasses = new File(target, 'test-classes/com/android/tools')
testClasses.mkdirs()
new File(testClasses, 'test_config.properties').text =
        "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=com.branerex.panocamera\n"
