/*
 * Sends one mail with a text body and optional file attachments over SMTP with authentication,
 * using JavaMail. configureServer must run first. It stores the recipient, the attachments and the
 * server settings, taken from either SMTPDialog or F16SignerDetails. sendMail then builds the
 * multipart message from those fields. It reports success or failure as a boolean and never
 * throws.
 */
package F16;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails signed files over SMTP.
 */
public class MailF16 {

    private String address;
    private String[] attachments;
    private String host;
    private String username;
    private String password;
    private String from;
    private String subject;
    private String content;

    /**
     * Takes the server, user name, password and sender from the SMTP dialog, or from
     * F16SignerDetails when native mail is on; subject and text always from F16SignerDetails.
     */
    public void configureServer(String address, String[] attachments, SMTPDialog smtpDialog, boolean isNativeMail) {
        this.address = address;
        this.attachments = attachments;
        if (isNativeMail) {
            host = F16SignerDetails.getSmtpHost();
            username = F16SignerDetails.getSmtpUsername();
            password = F16SignerDetails.getSmtpPassword();
            from = F16SignerDetails.getSmtpFromID();
        } else {
            // The dialog is read only in this branch, so it may be null when native mail is on.
            host = smtpDialog.jTextFieldhost.getText();
            username = smtpDialog.jTextFieldusername.getText();
            // The password field gives a char array, which is copied into a String for the
            // Authenticator.
            password = new String(smtpDialog.jPasswordFieldsmtppassword.getPassword());
            from = smtpDialog.jTextFieldfrom.getText();
        }
        subject = F16SignerDetails.getMailsubject();
        content = F16SignerDetails.getMailContent();
    }

    /**
     * Sends the mail; the JavaMail system properties (mail.smtp.port and the like) apply.
     *
     * @return whether the mail went
     */
    public boolean sendMail(boolean withAttachments) {
        // The system properties are defaults, so the puts below override them and any other mail.*
        // setting falls through.
        Properties properties = new Properties(System.getProperties());
        properties.put("mail.smtp.host", host);
        // With auth on, JavaMail asks the Authenticator below for the stored user name and
        // password.
        properties.put("mail.smtp.auth", "true");
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // parse accepts a comma-separated list, so one address string can name several
            // recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(address));
            message.setSubject(subject);
            Multipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(content);
            multipart.addBodyPart(text);
            // withAttachments is tested first, so attachments may be null when it is false.
            for (int i = 0; withAttachments && i < attachments.length; i++) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(attachments[i]);
                multipart.addBodyPart(attachment);
            }
            message.setContent(multipart);
            Transport.send(message);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
