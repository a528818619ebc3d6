/*
 * Checks that the two index writers, TaxonomyBuilder.main and PlugInFinder.main, list a newly
 * added file. Each part copies an install folder into a temporary one, adds one module or plug-in
 * description, and rebuilds the index there. It then compares the index lines, as a set, with the
 * shipped index plus the new entry.
 */
package ellarel.xworks.taxonomy;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Test;

public class LookupWritersTest {

  /** a copy of an install folder with one file added */
  static Path copyWith(String folder, String added, String text) throws Exception {
    Path from = Paths.get(folder);
    Path to = Files.createTempDirectory("install");
    try (Stream<Path> files = Files.walk(from)) {
      for (Path f : (Iterable<Path>) files::iterator) {
        // Walk order puts a folder before its contents, and copying a folder creates it empty, so
        // every file's parent exists. The walked root maps to the temp folder, which already
        // exists, and is skipped.
        Path target = to.resolve(from.relativize(f).toString());
        if (!Files.isDirectory(target)) {
          Files.copy(f, target, LinkOption.NOFOLLOW_LINKS);
        }
      }
    }
    Files.createDirectories(to.resolve(added).getParent());
    try (FileWriter w = new FileWriter(to.resolve(added).toFile())) {
      w.write(text);
    }
    return to;
  }

  static Set<String> lines(Path file) throws Exception {
    // A set ignores line order and duplicates, so only which entries appear is compared.
    return new HashSet<>(Files.readAllLines(file));
  }

  @Test
  public void theListsNameEveryModuleAndPlugIn() throws Exception {
    Path ip = copyWith("coregen/ip", "new/core/newVHT.wai",
        "module=New_Core\ntaxonomy=LogiCORE/Math\nelaborator=Sim\npath=new/core\n");
    TaxonomyBuilder.main(new String[] {ip.toString()});
    Set<String> expected = lines(Paths.get("coregen/ip/taxonomy.dog"));
    expected.add("new/core/newVHT.wai");
    assertEquals(expected, lines(ip.resolve("taxonomy.dog")));

    Path lib = copyWith("coregen/lib", "New.eld", "name=New\nclassname=NewInterface\n");
    PlugInFinder.main(new String[] {lib.toString()});
    expected = lines(Paths.get("coregen/lib/plugin.dog"));
    // Plug-in entries carry a leading slash, unlike module entries.
    expected.add("/New.eld");
    assertEquals(expected, lines(lib.resolve("plugin.dog")));
  }
}
