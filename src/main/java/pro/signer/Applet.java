/*
 * The dialog that sums up a run. Callers hand in the message with fetchMsg and show it with
 * setMsg, then fill the lists of unfinished and unmailed files. setLogData reveals a button. That
 * button asks for a save location and writes the log through CreatePDF as a PDF table, then
 * reports whether that worked. OK disposes the dialog.
 */
package pro.signer;

import F16.CreatePDF;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The summary dialog after a run with failures: the message, the files not done and the files not
 * mailed. When a run log is given, "Download log file" saves it as a PDF.
 */
public class Applet extends JDialog {

    /**
     * Starts empty, so setMsg before fetchMsg clears the message area.
     */
    private String msg = "";
    private String logData;
    private final JTextArea jTextAreaMessage = new JTextArea(8, 50);
    private final JTextArea jTextAreaFiles = new JTextArea(5, 50);
    private final JTextArea jTextAreaMailFailed = new JTextArea(3, 50);
    private final JButton jButtonDownload = new JButton("Download log file");

    public Applet() {
        setTitle("emSigner");
        jTextAreaMessage.setEditable(false);
        jTextAreaFiles.setEditable(false);
        jTextAreaMailFailed.setEditable(false);
        // Stays hidden until setLogData, so a run without a log offers no download.
        jButtonDownload.setVisible(false);
        jButtonDownload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downloadLog();
            }
        });
        JButton jButtonOk = new JButton("OK");
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel files = new JPanel(new BorderLayout());
        files.add(new JScrollPane(jTextAreaFiles), BorderLayout.CENTER);
        files.add(new JScrollPane(jTextAreaMailFailed), BorderLayout.SOUTH);
        JPanel buttons = new JPanel();
        buttons.add(jButtonDownload);
        buttons.add(jButtonOk);
        add(new JScrollPane(jTextAreaMessage), BorderLayout.NORTH);
        add(files, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public void fetchMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg() {
        jTextAreaMessage.setText(msg);
    }

    public void setFiles(List<String> files) {
        // One file per line; an empty list leaves the area blank.
        jTextAreaFiles.setText(String.join("\n", files));
    }

    public void mailFailedFiles(String files) {
        // Surrounding whitespace is trimmed; a null string throws.
        jTextAreaMailFailed.setText(files.trim());
    }

    public void setLogData(String logData) {
        this.logData = logData;
        jButtonDownload.setVisible(true);
    }

    private void downloadLog() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Enter the path to save emSigner log file");
        // A chosen folder makes CreatePDF write emSignerLog.pdf inside it; a chosen file path is
        // used as is.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
            String status = new CreatePDF().generatePDF(chooser.getSelectedFile().getAbsolutePath(), logData);
            // Only the exact "Success" that CreatePDF returns counts as success; both outcomes use
            // the information icon.
            JOptionPane.showMessageDialog(this, "Success".equals(status) ? "File downloaded Successfully." : "Error in File downloading.", "emSigner", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
