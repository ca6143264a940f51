// Build step run by exec-maven-plugin (see pom.xml): unpacks the AARs Maven resolved, puts their
// classes where javac and the tests find them, and runs Debian's aapt to make R and resources.ap_.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unpacks the AARs named in target's app-aars.txt and test-aars.txt, then runs aapt over the
 * project and the app libraries' resources; args[0] is the project base and args[1] the target
 * directory. Each AAR is extracted once into target/aars/<name>, and its jars are merged into
 * classes or test-classes. Only app AARs add res directories and manifest package names to the
 * aapt call, which writes R sources and resources.ap_.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (String[] set : new String[][]{{"app-aars.txt", "classes"}, {"test-aars.txt", "test-classes"}}) {
            Path list = target.resolve(set[0]);
            if (!Files.exists(list)) continue;
            // Entries are joined by the platform path separator, so "a.aar:b.aar" on Unix gives
            // two AARs; a blank list yields one empty entry, which is skipped.
            for (String aar : Files.readString(list).trim().split(File.pathSeparator)) {
                if (aar.isBlank()) continue;
                String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
                Path dir = target.resolve("aars").resolve(name);
                // The marker in the output directory skips unpacking on later runs; it is created
                // only after every jar is extracted, and cleaning the output directory removes it
                // too.
                Path out = target.resolve(set[1]), done = out.resolve(".aar-" + name);
                if (!Files.exists(done)) {
                    unzip(Paths.get(aar), dir);
                    for (Path jar : jars(dir)) unzip(jar, out);
                    Files.createFile(done);
                }
                if (set[1].equals("classes")) {
                    if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
                    // An app AAR without AndroidManifest.xml makes readString throw and stops the
                    // build.
                    Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        Files.createDirectories(base.resolve("src/main/assets"));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Every library res directory is one more -S, and --auto-add-overlay lets them add
        // resources the project lacks.
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as "../x", are dropped, as is
                // META-INF.
                if (!to.startsWith(dir) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                // A later jar overwrites same-named files from earlier ones.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
