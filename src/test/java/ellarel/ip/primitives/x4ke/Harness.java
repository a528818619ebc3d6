package ellarel.ip.primitives.x4ke;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import ellarel.sim.base.HDLSim;

/** a core's parameter-file harness, run as its main runs it */
public class Harness {

  /** the chip XNF of the core built from the given parameter lines */
  public static String xnf(HDLSim core, String params) throws Exception {
    File props = File.createTempFile("core", ".properties");
    File out = File.createTempFile("core", ".xnf");
    try (FileWriter w = new FileWriter(props)) {
      w.write(params);
    }
    TestChip.testXNF(core, new String[] {props.getPath(), out.getPath()});
    String text = new String(Files.readAllBytes(out.toPath()));
    props.delete();
    out.delete();
    return text;
  }
}
