/*
 * Drives the merge-and-sign request of Signeroffline end to end through its Swing dialogs. Each
 * test writes a pairs CSV, starts setF16Request on a background task, and clicks through the
 * certificate dialog and the message boxes. It then checks the F16 status string, the merged and
 * signed PDFs and any mail that reached a local GreenMail SMTP server. Setup puts stamp PDFs in
 * one folder and content PDFs in another, so that each CSV row pairs a stamp with a content file
 * by name.
 */
package F16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import pro.signer.Applet;
import taldenex.Signeroffline;
import testutil.Gui;
import testutil.GuiTest;
import testutil.Pdfs;

public class MergeAndSignTest extends GuiTest {

    /**
     * One applet instance serves every request of a test, so the status read at the end belongs to
     * the last request it ran.
     */
    private final Signeroffline applet = new Signeroffline();
    private GreenMail smtp;
    private File stamps;
    private File contents;
    private File merged;
    private File signed;

    @Before
    public void folders() throws Exception {
        applet.init();
        // A dynamic port lets repeated runs avoid clashing on a fixed port. The chosen port is
        // then published as the standard JavaMail property mail.smtp.port before any request runs.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        // This login is the one the tests later pass to setSMTPRequest or type into the settings
        // dialog.
        smtp.setUser("signer@example.com", "mailer", "secret");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        stamps = temp.newFolder("stamps");
        contents = temp.newFolder("contents");
        // merged and signed are only paths and are not created here, so the request under test has
        // to write into them itself.
        merged = new File(temp.getRoot(), "merged");
        signed = new File(temp.getRoot(), "signed");
        // Stamps a and b have one page each while content x has two. A merged a_x therefore has
        // three pages, with content x's second page last.
        Pdfs.create(new File(stamps, "a.pdf"), 1, "stamp a");
        Pdfs.create(new File(contents, "x.pdf"), 2, "content x");
        Pdfs.create(new File(stamps, "b.pdf"), 1, "stamp b");
        Pdfs.create(new File(contents, "y.pdf"), 1, "content y");
    }

    @After
    public void stopMail() {
        smtp.stop();
    }

    /**
     * Writes a CSV under the temporary root: a header row, then the given rows, each naming first
     * file, second file, password and mail recipient in that order.
     */
    private File csv(String rows) throws Exception {
        File csv = File.createTempFile("pairs", ".csv", temp.getRoot());
        Files.write(csv.toPath(), ("first,second,password,mail\n" + rows).getBytes());
        return csv;
    }

    /** Selects the certificate in the dialog and presses Merge & Sign. */
    private JDialog mergeAndSign() throws Exception {
        JDialog dialog = Gui.window(F16Signer.class);
        Gui.selectRow(dialog, 0);
        Gui.click(dialog, "Merge & Sign");
        return dialog;
    }

    /**
     * Runs setF16Request through Gui.start so the test thread stays free to drive the dialogs it
     * opens. source1 is the stamp location, the other folders come from setup, and the last
     * argument is a page-to-box spec in the same form the page-level box test in SignerofflineTest
     * uses.
     */
    private FutureTask<Void> request(String source1, File csv) {
        return Gui.start(() -> {
            applet.setF16Request("", source1, contents.getPath(), merged.getPath(), signed.getPath(), "", csv.getPath(),
                    "Merged", "Pune", "1->425,330,545,380;");
            return null;
        });
    }

    @Test
    public void mergesEachPairThenProtectsSignsAndMailsIt() throws Exception {
        // Three rows: the first is protected with pw, the second has an empty password, and the
        // third names files setup never creates. Only two of the three pairs can therefore
        // succeed.
        File csv = csv("a.pdf,x.pdf,pw,first@example.com\nb.pdf,y.pdf,,second@example.com\nc.pdf,z.pdf,,third@example.com\n");
        applet.setSMTPRequest(true, true, "127.0.0.1", "mailer", "secret", "signer@example.com", "Signed", "Attached");
        FutureTask<Void> request = request(stamps.getPath(), csv);
        Gui.viewCertificate(Gui.window(F16Signer.class));
        mergeAndSign();
        Gui.answer("(2/2) documents are successfully merged, signed and sent", "ok");
        Gui.finish(request);

        // Expects three counts of 2 after the status word, matching the two pairs that exist out
        // of the three rows.
        assertEquals("success~2~2~2", applet.getF16Status());
        // Page 1 of the merged file comes from the stamp and page 3 from content x's second page,
        // so the stamp's pages come before the content's.
        assertTrue(Pdfs.text(new File(merged, "a_x.pdf"), null, 1).contains("stamp a"));
        assertTrue(Pdfs.text(new File(merged, "a_x.pdf"), null, 3).contains("content x page 2"));
        // a_x must be opened with its row's password pw, while b_y, whose password cell is empty,
        // opens with none.
        assertEquals("Merged", Pdfs.verifiedSignatures(new File(signed, "a_x.pdf"), "pw").get(0).getReason());
        assertEquals(1, Pdfs.verifiedSignatures(new File(signed, "b_y.pdf"), null).size());
        // The row whose files do not exist leaves no signed output.
        assertFalse(new File(signed, "c_z.pdf").exists());
        // One mail per successful row, in row order, each with the signed PDF as its second body
        // part.
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(2, mails.length);
        assertEquals("first@example.com", mails[0].getAllRecipients()[0].toString());
        assertEquals("Signed", mails[0].getSubject());
        assertEquals("a_x.pdf", ((Multipart) mails[0].getContent()).getBodyPart(1).getFileName());
    }

    @Test
    public void withoutNativeMailTheTypedSmtpSettingsAreUsed() throws Exception {
        // Only one row, and the SMTP request carries an empty host, login and sender, so the first
        // Merge & Sign press is answered with a prompt to configure the server.
        File csv = csv("b.pdf,y.pdf,,second@example.com\n");
        applet.setSMTPRequest(true, false, "", "", "", "", "Signed", "Attached");
        FutureTask<Void> request = request(stamps.getPath(), csv);
        JDialog dialog = mergeAndSign();
        Gui.answer("Please configure the SMTP server details", "OK");
        // The link label is matched by its full HTML text.
        Gui.click(dialog, "<html><u>SMTP server settings</u></html>");
        SMTPDialog settings = Gui.window(SMTPDialog.class);
        // The fields are filled on the event thread because Swing components are only to be
        // touched there.
        SwingUtilities.invokeAndWait(() -> {
            settings.jTextFieldhost.setText("127.0.0.1");
            settings.jTextFieldusername.setText("mailer");
            settings.jPasswordFieldsmtppassword.setText("secret");
            settings.jTextFieldfrom.setText("typed@example.com");
        });
        Gui.click(settings, "Save");
        // The second press, after saving, runs the merge. The From address the server receives
        // shows that the typed sender was used.
        Gui.click(dialog, "Merge & Sign");
        Gui.answer("(1/1) documents are successfully merged, signed and sent", "ok");
        Gui.finish(request);

        assertEquals("success~1~1~1", applet.getF16Status());
        assertEquals("typed@example.com", smtp.getReceivedMessages()[0].getFrom()[0].toString());
    }

    @Test
    public void aFailedRowShowsTheSummaryWhoseLogDownloadsAsAPdf() throws Exception {
        // bad.pdf has a .pdf name but plain text inside, so its row fails while the a.pdf and
        // x.pdf row succeeds.
        Files.write(new File(stamps, "bad.pdf").toPath(), "not a pdf".getBytes());
        File csv = csv("a.pdf,x.pdf,,first@example.com\nbad.pdf,y.pdf,,second@example.com\n");
        applet.setSMTPRequest(false, false, "", "", "", "", "", "");
        FutureTask<Void> request = request(stamps.getPath(), csv);
        mergeAndSign();
        Gui.finish(request);
        // With one row failed, the request ends with this status instead of success counts, and a
        // summary window is left open.
        assertEquals("error - in final status", applet.getF16Status());

        Applet summary = Gui.window(Applet.class);
        Gui.click(summary, "Download log file");
        // Finds the JFileChooser inside whichever JDialog holds one. The chooser is then driven
        // with invokeLater, not invokeAndWait, so the test thread is free to answer the
        // confirmation message.
        JFileChooser chooser = (JFileChooser) Gui.find(Gui.window(JDialog.class, c -> c instanceof JFileChooser),
                c -> c instanceof JFileChooser).get(0);
        File log = new File(temp.getRoot(), "log.pdf");
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(log);
            chooser.approveSelection();
        });
        Gui.answer("File downloaded Successfully.", "OK");
        String text = Pdfs.text(log, null, 1);
        // The log PDF names the successful pair's merged file together with a success mark.
        assertTrue(text, text.contains("a_x.pdf") && text.contains("success"));

        // A new request on the same CSV is exited from the dialog, and exiting sets the status to
        // -1.
        FutureTask<Void> exit = request(stamps.getPath(), csv);
        Gui.click(Gui.window(F16Signer.class), "Exit");
        Gui.answer("Do you want to exit from Web Signer?", "Yes");
        Gui.finish(exit);
        assertEquals("-1", applet.getF16Status());
    }

    @Test
    public void aSourceThatIsNoFolderAndACsvWithoutAPairAreRefused() throws Exception {
        applet.setSMTPRequest(false, false, "", "", "", "", "", "");
        // The source points at a PDF file rather than a folder; the status must end with that path
        // and the refusal.
        FutureTask<Void> request = request(new File(stamps, "a.pdf").getPath(), csv("a.pdf,x.pdf,,\n"));
        mergeAndSign();
        Gui.answer("is not a valid directory", "OK");
        Gui.finish(request);
        assertTrue(applet.getF16Status().endsWith("a.pdf is not a valid directory"));

        // Names without .pdf make the CSV unusable. Its message is answered without any Merge &
        // Sign press, so this refusal comes before the certificate dialog is used.
        request = request(stamps.getPath(), csv("a.txt,x.txt,,\n"));
        Gui.answer("It seems incorrect CSV entries", "OK");
        Gui.finish(request);
        assertEquals("error - in csv file", applet.getF16Status());
    }
}
