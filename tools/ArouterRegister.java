import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Does at build time what ARouter's own register plugin does: it rewrites
 * LogisticsCenter.loadRouterMap() in arouter-api's classes.jar so that it calls
 * LogisticsCenter.register(name) for each route table (ARouter$$Root$$*, $$Interceptors$$*,
 * $$Providers$$*), arouter-api's own and the app's in src/main/java/com/alibaba/android/arouter/routes.
 * ARouter then loads its routes without scanning dex files, which Robolectric has none of.
 * Usage: java -cp javassist.jar tools/ArouterRegister.java in.jar out.jar routes-dir
 */
public class ArouterRegister {
    public static void main(String[] args) throws Exception {
        List<String> names = new ArrayList<>(List.of(
                "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"));
        try (Stream<Path> files = Files.list(Path.of(args[2]))) {
            files.map(p -> p.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Interceptors|Providers)\\$\\$\\w+\\.java"))
                    .sorted()
                    .forEach(n -> names.add("com.alibaba.android.arouter.routes." + n.replace(".java", "")));
        }
        Path tmp = Files.createTempDirectory("arouter");
        ClassPool pool = new ClassPool(true);
        pool.insertClassPath(args[0]);
        CtClass center = pool.get("com.alibaba.android.arouter.core.LogisticsCenter");
        CtMethod load = center.getDeclaredMethod("loadRouterMap");
        StringBuilder body = new StringBuilder("{");
        for (String name : names) {
            body.append("register(\"").append(name).append("\");");
        }
        load.insertAfter(body.append("}").toString());
        center.writeFile(tmp.toString());
        Files.copy(Path.of(args[0]), Path.of(args[1]), StandardCopyOption.REPLACE_EXISTING);
        Process p = new ProcessBuilder("jar", "uf", new File(args[1]).getAbsolutePath(), "-C", tmp.toString(),
                "com/alibaba/android/arouter/core/LogisticsCenter.class").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("jar update failed");
        System.out.println("ArouterRegister: " + names.size() + " route tables registered");
    }
}
