/*
 * Copies every entry of the input jar into the output jar, sending each .class entry through
 * rewriteClass, which walks the constant pool and passes each Utf8 constant through map. map swaps
 * old support and arch names for their MAP targets and adds any name it cannot place to the shared
 * static set unmapped. main reads that set only after every entry has been written and the jar
 * closed.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Minimal jetifier for one jar: `java tools/Jetify.java in.jar out.jar`.
 * Rewrites android.support / android.arch class names in the constant pools of .class files
 * to their androidx names, as the Android Gradle plugin's jetifier does (only the names that the
 * non-androidx AARs of tools/aars/pom.xml use: ARouter, SmartRefreshLayout; extend MAP as needed).
 * Prints the names it could not map and exits 1 if any.
 */
public class Jetify {
    /**
     * The first matching row wins. A row ending in '/' matches any name under it, and any other
     * row matches the exact name or its inner classes. So FragmentManager$X does not fall under
     * the Fragment row, since it neither equals Fragment nor starts with Fragment$.
     */
    static final String[][] MAP = {   // exact class (and its inner classes) or package prefix ending in '/'
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
        {"android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
        {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
        {"android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };
    /**
     * The character class stops at ';', '<' and similar, so in a descriptor such as
     * (Landroid/support/v4/app/Fragment;I)V only the bare class name is matched. Several names in
     * one string are each matched in turn.
     */
    static final Pattern OLD = Pattern.compile("android/support/[A-Za-z0-9_/$]+|android/arch/[A-Za-z0-9_/$]+");
    /**
     * A TreeSet keeps the report sorted and lists each missing name once, however many classes use
     * it.
     */
    static final Set<String> unmapped = new TreeSet<>();

    static String map(String s) {
        // Most strings hold no old name, so they are returned as they are without running the
        // regex.
        if (!s.contains("android/support/") && !s.contains("android/arch/")) return s;
        Matcher m = OLD.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(), to = null;
            for (String[] e : MAP) {
                boolean prefix = e[0].endsWith("/");
                // Example: android/support/v7/widget/RecyclerView$Adapter matches the exact
                // RecyclerView row through the $ rule and becomes
                // androidx/recyclerview/widget/RecyclerView$Adapter.
                // android/support/annotation/NonNull matches the prefix row and becomes
                // androidx/annotation/NonNull.
                if (prefix ? name.startsWith(e[0]) : name.equals(e[0]) || name.startsWith(e[0] + "$")) {
                    to = e[1] + name.substring(e[0].length());
                    break;
                }
            }
            if (to == null) { unmapped.add(name); to = name; }
            // The $ in inner-class names would otherwise be read as a group reference by
            // appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(to));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        // This is constant_pool_count, so the entries are numbered 1 to n-1, which is why the loop
        // starts at 1.
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same two-byte length and modified UTF-8 as a
                // class-file Utf8 entry, so the length is rewritten to fit the new name.
                case 1: out.writeUTF(map(in.readUTF())); break;               // Utf8
                // These tags carry a four-byte payload: two indexes, or an int or float.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;     // long/double take two slots
                // These tags carry a single two-byte pool index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // A MethodHandle is a one-byte kind followed by a two-byte reference index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        in.transferTo(out);                  // the rest refers to the pool by index only
        out.flush();
        return bo.toByteArray();
    }

    public static void main(String[] a) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                // A fresh entry that carries only the name lets ZipOutputStream work out the size
                // and CRC from the bytes written, which can differ from the input's once a class
                // has been rewritten.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
        // The output jar is already complete here, so a failing run still leaves it on disk.
        if (!unmapped.isEmpty()) { System.err.println("Jetify: unmapped " + unmapped); System.exit(1); }
    }
}
