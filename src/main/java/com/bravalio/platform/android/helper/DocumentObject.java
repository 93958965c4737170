package com.bravalio.platform.android.helper;

/** A help-center document picked as the target to open (type of Constant.targetDocumentObject). */
public class DocumentObject {
}
