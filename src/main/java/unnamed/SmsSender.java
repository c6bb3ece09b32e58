/*
 * Sends one text message to the stored number when run, recording an outcome code in status and
 * logging it; the constructor only stores the number and text and sets status to 2. Status ends as
 * 0 after a send, 1 on a security exception, 2 on an I/O error and -1 on any other exception, and
 * an open connection is closed in every case.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
	private byte status;
	private String number;
	private String text;

	 public SmsSender(String inNumber, String inText){
	       status = 2;
           number = inNumber;
           text = inText;
	    }

	public final void run() {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}
		status = 2;
		MessageConnection clientConnection = null;
		try {
			// A fixed prefix plus the stored number; the same string opens the connection and
			// addresses the message.
			String url = new StringBuffer().append("sms://+86").append(number).toString();
			clientConnection = (MessageConnection) Connector.open(url);
			TextMessage message =(TextMessage) clientConnection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setAddress(url);
			message.setPayloadText(text);
			System.currentTimeMillis();
	        clientConnection.send(message);
	        status = 0;
	        System.out.println(new StringBuffer("result:").append(status).toString());
		} catch (SecurityException e) {
	        status = 1;
	        System.out.println("SEND_USERCANCLE");
	    } catch (IOException e) {
	        System.out.println("SEND_FAIL");
	        e.printStackTrace();
	        status = 2;
	        System.out.println("SEND_FAIL");
	    } catch (Exception e) {
	        status = -1;
	        System.out.println("SEND_NOREC");
	        e.printStackTrace();
	    } finally {
	        try {
	            if (clientConnection != null) {
	                clientConnection.close();
	            }
	        } catch (IOException e2) {
	            e2.printStackTrace();
	        }
		}
	}

}
