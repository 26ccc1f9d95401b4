/*
 * Sends one finished run to a remote server as a URL-encoded form POST on its own thread, then
 * records the route id the server returns. The constructor only stores the values, and run() does
 * all the work: it builds the form body from those values, writes the body in EUC-KR, parses the
 * reply as XML and copies the text of the first route_id inside the first DATA element into
 * routeId. Errors are printed or swallowed rather than thrown, so routeId stays null when any step
 * fails.
 */
package com.welnoza.runningpace;

import android.util.Log;

import com.welnoza.runningpace.net.DefaultRestClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UploadThread extends Thread {
	URL url;
	String email, country;
	String jstring;
	double start_lat;
	double start_lon;
	float riding_time;
	String routeId; // read by UploadService once the thread has ended
	
	
	//생성자함수
	public 	UploadThread(String email, String country, double start_lat, double start_lon, float riding_time,String jstring)
	{
		this.email = email;
		this.country = country;
		this.start_lat = start_lat;
		this.start_lon = start_lon;
		this.riding_time = riding_time;
		this.jstring = jstring;
	}
	
	
	@Override
	public void run() {
		
		try {

			
			// The address comes from DefaultRestClient.getServerUrl, which is given a default. If
			// that result is malformed, the stack trace is printed and url keeps its default of
			// null.
			url = new URL(DefaultRestClient.getServerUrl("http://www.upload-server.example/exclo/rf/receive_data.php"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 

		
		Document doc=null;
		StringBuffer buffer = new StringBuffer();
		// share_allow and competition are always sent as "1", whatever the run was.
		String share_allow = "1";
		String competition = "1";
		
		
		
		// Pairs are joined as name=value with '&' between them and none after the last. Strings go
		// through encode, while numbers are appended as Java's decimal text, e.g. start_lat 37.5
		// becomes "start_lat=37.5".
		buffer.append("email").append("=").append(encode(email)).append("&");
		buffer.append("country").append("=").append(encode(country)).append("&");
		buffer.append("share_allow").append("=").append(share_allow).append("&");
		buffer.append("competition").append("=").append(competition).append("&");
		buffer.append("start_lat").append("=").append(start_lat).append("&");
		buffer.append("start_lon").append("=").append(start_lon).append("&");
		buffer.append("riding_time").append("=").append(riding_time).append("&");
		buffer.append("jstring").append("=").append(encode(jstring));
		
				
		
		try {
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			
			http.setDefaultUseCaches(false);
			http.setDoInput(true);         // InputStream으로 서버로 부터 응답을 받겠다는 의미
			http.setDoOutput(true);        // OutputStream으로 POST 데이터를 넘겨주겠다는 의미
			http.setDefaultUseCaches(false);
			http.setRequestMethod("POST"); // 전송방식은 POST
			http.setRequestProperty("content-type","application/x-www-form-urlencoded");
			// 서버에 전송하기 위해 출력 스트림을 꺼내온다.
			OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "EUC-KR");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			// The flush pushes the body out before getInputStream, which completes the request and
			// waits for the reply.
			writer.flush();
						
			// Handing the parser a character stream means the reply is decoded as EUC-KR no matter
			// what the XML declaration says.
			InputStreamReader iss = new InputStreamReader(http.getInputStream(),"euc-kr");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 응답 XML의 DOCTYPE(외부 엔티티) 처리를 막는다
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 지원하지 않는 파서에서는 그대로 진행
			}
			try {

					
				// If the DOCTYPE ban took effect, a reply that contains one makes parse throw
				// SAXException, and doc stays null.
				DocumentBuilder db = dbf.newDocumentBuilder();
					
				try {
						

						doc = db.parse(new InputSource(iss));
						
					} catch (SAXException e) {
						e.printStackTrace();
					}

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				// The writer, the reader and the connection are closed only on this path, after
				// parsing has finished.
				writer.close();
				iss.close();
				http.disconnect();
			
			}	catch (IOException e) {
				e.printStackTrace();
			}


			// The expected shape is DATA containing route_id containing text, and only the first
			// element of each is used. A null doc or a missing element throws inside this block,
			// and the exception is swallowed below.
			try {
				NodeList nodeList = doc.getElementsByTagName("DATA");
				Node node  = nodeList.item(0); 				

				Element fstElmnt = (Element) node;

		
				NodeList nodelist_route_id = fstElmnt.getElementsByTagName("route_id");
				Element nodelist_route_id_e = (Element)nodelist_route_id.item(0);

				nodelist_route_id = nodelist_route_id_e.getChildNodes();

				// An empty route_id element has no child node, so routeId is left unchanged.
				if(nodelist_route_id.item(0) != null) {
					String route_id = nodelist_route_id.item(0).getNodeValue();
					if(!route_id.equals(null)) {
						Log.d("UploadThread***","route_id = "+route_id);
						routeId = route_id;
					}
				}
			}catch (Exception e) {
			}
	}

	// Form values go URL-encoded in the body's charset, so '&', '+', '=' and '%' reach the
	// server as sent.
	private static String encode(String value) {
		try {
			// String.valueOf turns null into the text "null", so a null email is sent as
			// "email=null". Spaces become '+'.
			return URLEncoder.encode(String.valueOf(value), "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
