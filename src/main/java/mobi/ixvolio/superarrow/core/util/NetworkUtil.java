package mobi.ixvolio.superarrow.core.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class NetworkUtil {
	// Maximum timeout for socket operation. If operation on socket does not
	// finish within 30s, a timeout exception will be thrown
	private static final int SOCKET_OPERATION_TIMEOUT = 30000;
	
	// Send HTTP GET request to server.
	public static String sendGETRequestToServer(String url) {
		String result = null;
		
		try {			
			URL realUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			//set timeout for opening connection 
			connection.setConnectTimeout(SOCKET_OPERATION_TIMEOUT);
			//set timeout for connection's inputstream read
			connection.setReadTimeout(SOCKET_OPERATION_TIMEOUT); 

			// Read server's response
			InputStream responseStream = connection.getInputStream();
			
			// An error status (400 and up) makes getInputStream throw, so result stays null.
			result = readStream(responseStream);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	// Send HTTP POST request to server.
	public static String sendPOSTRequestToServer(String targetURL, String urlParameters) {
		try {
			return postToServer(targetURL, urlParameters);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("debug", "url error: " + targetURL);
			Log.e("debug", "send post exception: " + e.toString());
			return null;
		}
	}

	// Send HTTP POST request to server; failures to reach it are thrown to the caller.
	static String postToServer(String targetURL, String urlParameters) throws IOException {
		HttpURLConnection connection = null;
		try {
			// Prepare connection with server
			URL url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			// Method and headers must be set before getOutputStream opens the connection.
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Language", "en-US");

			connection.setConnectTimeout(SOCKET_OPERATION_TIMEOUT);
			//set timeout for connection's inputstream read
			connection.setReadTimeout(SOCKET_OPERATION_TIMEOUT); 

			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);

			// Send request and parameters to server via output stream
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.write(urlParameters.getBytes("UTF-8"));
			wr.flush();
			// Closing the body completes the request before the response is read.
			wr.close();

			// Read response from server
			InputStream is = connection.getInputStream();
			// No charset is given, so the response uses the default charset, while the body is
			// sent as UTF-8.
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer response = new StringBuffer();
			while ((line = rd.readLine()) != null) {
			    response.append(line);
			    // Each line ends with '\r', so "a\nb" comes back as "a\rb\r".
			    response.append('\r');
			}
			rd.close();
			return response.toString();
		} 
		finally {
			if (connection != null) {
				// Runs on success and on failure.
				connection.disconnect();
			}
		}
	}
	
	//Read stream returned by server and convert into string
	public static String readStream(InputStream in) 
	{
		BufferedReader reader = null;
		String result = null;
		try {
			// The 8-char buffer limits chunk size, not line length.
			reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n"; if reading fails,
				// null is returned.
				sb.append(line + "\n");
			}
			in.close();
			result = sb.toString();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally 
		{
		    if (reader != null) 
		    {
		        try 
		        {
		        	reader.close();
		        } 
		        catch (IOException e) 
		        {
		            e.printStackTrace();
		        }
		    }
		}
		return result;
	} 
	
	// Request for info from server. Exceptions are swallowed.
	public static String getServerInformation(String url)
	{
		String result = "";		
		try 
		{
			// Failures come back as null, not "", because sendGETRequestToServer catches its own
			// exceptions and returns null.
			result = NetworkUtil.sendGETRequestToServer(url);
		}
		catch(Exception e)
		{					
		}
		return result;
	}
}
