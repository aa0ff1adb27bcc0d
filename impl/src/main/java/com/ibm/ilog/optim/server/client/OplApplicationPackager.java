/*
 * Named project archive to deploy, with the checksum the deployed Application reports.
 */
package com.ibm.ilog.optim.server.client;

import java.io.IOException;

public interface OplApplicationPackager {
  String getName();

  String getChecksum() throws IOException;
}
