/*
 * Jetify: the build's stand-in for Android's Jetifier. Some libraries published for AndroidX apps
 * (SmartRefreshLayout 2) are still compiled against the old support library and count on the
 * Android build to rewrite their class references to AndroidX. This does that rewrite, in place,
 * for every .class file under the folders given: each support-library class name in the constant
 * pool is replaced by its AndroidX name. JDK only (Java 17), run as
 *
 *   java build/Jetify.java <classDir> ...
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Jetify {
    static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        int changed = 0;
        for (String arg : args) {
            if (!Files.isDirectory(Path.of(arg))) continue;
            try (Stream<Path> files = Files.walk(Path.of(arg))) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    byte[] in = Files.readAllBytes(p), out = rewrite(in);
                    if (!Arrays.equals(in, out)) {
                        Files.write(p, out);
                        changed++;
                    }
                }
            }
        }
        System.out.println("Jetify: " + changed + " classes rewritten");
    }

    /** Copies the class file, replacing support-library names in its UTF-8 constants. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    String s = new String(utf, StandardCharsets.ISO_8859_1);
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    byte[] res = s.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(res.length);
                    out.write(res);
                }
                case 7, 8, 16, 19, 20 -> out.write(in.readNBytes(2));
                case 15 -> out.write(in.readNBytes(3));
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.write(in.readNBytes(4));
                case 5, 6 -> {
                    out.write(in.readNBytes(8));
                    i++;
                }
                default -> throw new IOException("unknown constant tag " + tag);
            }
        }
        out.write(in.readAllBytes());
        return buffer.toByteArray();
    }
}
