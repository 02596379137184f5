// Stand-in for the phone's SMS service: MicroEmulator's Connector.open("sms://N") loads this
// class for the sms protocol. Each message it sends is printed, with its number, on standard
// output instead of going out over a network.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.number = name.substring("sms://".length());
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + number + ": " + ((Text) msg).text);
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
