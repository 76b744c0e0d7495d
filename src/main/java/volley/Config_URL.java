package volley;

/**
 * Where the app's servers are. Not final: the start command and the tests point both at the
 * backend stand-in on this machine.
 */
public class Config_URL {
    /** The app's own PHP server. */
    public static String SITE_URL = "http://www.poetry-app.example/punjabi/";
    /** The WordPress site that serves the image posts and the help pages. */
    public static String WORDPRESS_URL = "https://www.poetry-site.example/";
}
