/*
 * A background thread that opens a PDF into the view's shared document state and reports the
 * outcome through displaySettings.setSize codes. It marks the document unloaded and sets code 2
 * before opening. Each failure is mapped to a string resource, which is posted with code 1 in the
 * finally block. When askPassword is set, an encrypted file with no logged handler error is
 * reported instead as code 4 if no password was passed and code 20 if one was. A successful open
 * posts no code here.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.pdf.PdfLog;

final class RenderView$5 extends Thread {
    final RenderView renderView;
    final String path;
    final String password;

	RenderView$5(RenderView paramRenderView, String path,
			String password) {
        super();
        this.renderView = paramRenderView;
        this.path = path;
        this.password = password;
	}

    @Override
	public final void run() {
        this.renderView.docState.loaded = false;
        // string resource of the error to report, -1 for none
        int errorId = -1;

        try {
            this.renderView.docState.displaySettings.setSize(2, 0);
            if (this.path != null) {
                this.renderView.docState.password = this.password;
                this.renderView.docState.pdfDocument.open(this.path, this.password,
                        this.renderView.docState.displaySettings);
            }
            else {
                // A null path is reported with the out-of-memory message rather than as an open
                // error.
                errorId = R.string.tfp_err_out_of_memory;
            }
        } catch (BadCatalogException localBadCatalogException) {
            errorId = R.string.tfp_err_bad_catalog;
        } catch (DamagedException localDamagedException) {
            errorId = R.string.msg_invalid_format;
        } catch (EncryptedException localEncryptedException) {
            // PdfLog.errorOccurred is a shared static flag; it is reset once read so that a later
            // attempt does not report the same handler error.
            if (PdfLog.errorOccurred) {
                errorId = R.string.tfp_err_non_standard_security_handler;
                PdfLog.errorOccurred = false;
            }
            else if (this.renderView.docState.askPassword) {
                if (this.password == null) {
                    this.renderView.docState.displaySettings.setSize(4, 0);
                }
                else {
                    this.renderView.docState.displaySettings.setSize(20, 0);
                }
            }
            else {
                errorId = R.string.tfp_err_non_standard_security_handler;
            }
        } catch (OpenFileException localOpenFileException) {
            errorId = R.string.tfp_err_open_file;
        } catch (Exception localException1) {
            // Generic failures get the DRM message when isDrmFile matches, otherwise the
            // unknown-error message, but only when pdfDocument is non-null; with a null
            // pdfDocument no error code is posted.
            if (this.renderView.isDrmFile(this.path)) {
                errorId = R.string.msg_secured_document_not_supported;
            }
            else if (this.renderView.docState.pdfDocument != null) {
                errorId = R.string.tfp_err_open_unknown;
            }
        } catch (OutOfMemoryError localOOMError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // reported.
            errorId = R.string.tfp_err_out_of_memory;
        } finally {
            // This runs on every exit, including an uncaught Error, so clearLoadThread is always
            // called and any error code is posted last.
            RenderView.clearLoadThread(this.renderView, null);
            if (errorId != -1)
                this.renderView.docState.displaySettings.setSize(1, errorId);
        }
    }

}
