/*
 * Runs WriteVersion.main with standard output captured. It checks that the version banner always
 * prints, and that the build details print for the single argument -v but not when another
 * argument comes before it.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WriteVersionTest {
  private String run(String[] args) {
    // Standard output is restored in the finally block, even when main throws.
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out));
    try {
      WriteVersion.main(args);
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }

  @Test
  public void bannerAndBuildDetailsOnlyWithDashV() {
    String plain = run(new String[0]);
    assertTrue(plain.contains("Version 1.09.02"));
    assertFalse(plain.contains("Main Build Started"));
    assertTrue(run(new String[] {"-v"}).contains("Main Build Started"));
    assertFalse(run(new String[] {"-x", "-v"}).contains("Main Build Started"));
  }
}
