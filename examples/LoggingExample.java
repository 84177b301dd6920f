import com.selnenia.oma.common.OMALogging;

// A caller of the console's common logging class: writes each argument after the first at the
// level that the first gives, to the target set by oma.properties or -Dlogging.target.
public class LoggingExample {

	public static void main(String[] args) {
		int nLevel = Integer.parseInt(args[0]);
		for (int i = 1; i < args.length; i++)
			OMALogging.getInstance().write(nLevel, args[i]);
	}
}
