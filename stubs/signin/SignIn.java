/*
 * Stand-in for the social sign-in service that Login uses: not the real service, but a plain
 * replacement that gives the signed-in account's profile (name, email, gender, work, picture URL,
 * photo URLs) from the JSON file that the system property tarqeem.signin names.
 */
package signin;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn {

    public static JSONObject profile() throws IOException, JSONException {
        File file = new File(System.getProperty("tarqeem.signin", "stubs/signin/account.json"));
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
