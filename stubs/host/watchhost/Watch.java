/*
 * The start: the host and watch stand-in as a program. It reads one command a line from
 * standard input, plays it on the watch and writes the watch's screen after each command to
 * target/watch/NN-command.png.
 */
package watchhost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Watch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Watch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int count = 0;
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String command = words[0];
            if (command.isEmpty()) {
                continue;
            }
            host.pass(300);
            switch (command) {
                case "register": host.register(); break;
                case "start": host.start(); break;
                case "pause": host.pause(); break;
                case "resume": host.resume(); break;
                case "stop": host.stop(); break;
                case "up": host.swipe(0); break;
                case "down": host.swipe(1); break;
                case "left": host.swipe(2); break;
                case "right": host.swipe(3); break;
                case "wait": host.pass(Long.parseLong(words[1])); break;
                case "action": host.action(); break;
                case "settings": host.settings(); break;
                case "tap": host.tap(words[1]); break;
                default:
                    System.out.println("unknown command: " + line);
                    continue;
            }
            File png = new File(String.format("target/watch/%02d-%s.png", ++count, command));
            host.save(png, command.equals("settings") || command.equals("tap"));
            System.out.println(png);
        }
        host.stop();
    }
}
