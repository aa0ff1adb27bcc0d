/*
 * Declares the message codes that the common client code logs with, as static fields of this
 * class. The static block hands this class and LOGGER_NAME to the inherited initializeCodes once,
 * when the class is first loaded.
 */
package ilog.odms.common;

import ilog.odms.utils.logging.IloMessageCode;
import ilog.odms.utils.logging.IloMessageCodeConfiguration;

/**
 * The prefix and the 2000 to 2199 range match the numbers in the field names below.
 */
@IloMessageCodeConfiguration(prefix = "CIVDM", rangeMin = 2000, rangeMax = 2199)
public class IloCommonClientMessageCodes extends IloMessageCode {
  public static final String LOGGER_NAME = "ilog.odms.common.client";
  /**
   * The checksum code calls fine on this code, each time with its own message pattern and
   * arguments.
   */
  public static IloCommonClientMessageCodes CIVDM2000F;
  public static IloCommonClientMessageCodes CIVDM2001W_FailedToRemoveODMAppDir;
  public static IloCommonClientMessageCodes CIVDM2002E_CannotFindODMAppDir;
  public static IloCommonClientMessageCodes CIVDM2003E_CannotFindAnyODMAppInDir;
  public static IloCommonClientMessageCodes CIVDM2004E_MoreThanOneODMAppInDir;
  public static IloCommonClientMessageCodes CIVDM2005E_ODMAppFileSizeMismatch;
  public static IloCommonClientMessageCodes CIVDM2006E_ODMAppContentsFileReadError;
  public static IloCommonClientMessageCodes CIVDM2007W_ExceptionClosingPropertiesFile;
  public static IloCommonClientMessageCodes CIVDM2008E_ComputingChecksum;
  public static IloCommonClientMessageCodes CIVDM2009E_InvalidURLSyntax;
  public static IloCommonClientMessageCodes CIVDM2009I_AutoAcceptCertificate;

  static {
  	initializeCodes(IloCommonClientMessageCodes.class, LOGGER_NAME);
  }
}
