// Stand-in for bullfin's HTTPManager Response (the library is not served here): the status code
// and the body text of a request made by HTTPManager.
package ch.bullfin.httpmanager;

public class Response {

    private final int statusCode;
    private final String responseBody;

    Response(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
