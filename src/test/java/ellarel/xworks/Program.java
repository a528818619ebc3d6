package ellarel.xworks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.nio.file.Files;

import ellarel.xworks.builder.CommandInterpreter;
import ellarel.xworks.builder.Xworks;

/**
 * Starts the program once, as coregen.sh does with a batch file, on the install tree of this
 * checkout and a fresh project directory; later batch commands go to the same program.
 */
public class Program {

  private static File project;

  /** the project directory of the started program */
  public static synchronized File start() throws Exception {
    if (project == null) {
      project = Files.createTempDirectory("project").toFile();
      File batch = new File(project, "start.xco");
      try (FileWriter w = new FileWriter(batch)) {
        w.write("SET ProjectPath = " + project.getPath() + "\nEND\n");
      }
      Xworks.main(new String[] {new File("coregen").getAbsolutePath(), batch.getPath()});
    }
    return project;
  }

  /** runs batch commands, one a line */
  public static void run(String commands) throws Exception {
    start();
    CommandInterpreter.readStream(new BufferedReader(new StringReader(commands)));
  }

  /** a file the program wrote into the project directory */
  public static String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(start(), name).toPath()));
  }
}
