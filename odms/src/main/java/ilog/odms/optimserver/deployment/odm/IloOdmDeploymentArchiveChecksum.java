/*
 * Computes, stores and reads back a checksum over a deployment archive made of ".odmapp" zip
 * entries and other dependant entries. The first computeOdmChecksum scans the outer zip and, for
 * each ".odmapp" entry, its inner entries. It keeps MANIFEST.MF apart and turns every other entry
 * into a stream provider held in a name-keyed map. The second computeOdmChecksum feeds the
 * manifest, the sorted application entries, the deployment settings without their checksum
 * attribute and the sorted dependant entries into the inherited digest.
 * insertArchiveChecksumInOdmDeploymentSettings writes the result onto the settings' platform
 * element, and extractOdmChecksum reads it back. Each provider reopens the archive through
 * openStream, so that call must give a fresh stream each time.
 */
package ilog.odms.optimserver.deployment.odm;

import ilog.odms.common.IloCommonClientMessageCodes;
import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.optimserver.deployment.basic.IloDeploymentArchiveChecksum;
import ilog.odms.utils.io.IloIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * This class computes a checksum for packages in the Optimization Deployment
 * in Decision Manager (aka ODM).
 */
public class IloOdmDeploymentArchiveChecksum extends IloDeploymentArchiveChecksum {
 
	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * Update, insert and extract all select this same element, so the attribute that is stripped
	 * before hashing is the one that is written and read.
	 */
	private static final String ODMDS_DEPLOYMENT_PLATFORM_NODE_PATH = "//deploymentSettings/deployment/platform";
	private static final String ODMDS_ATTRNAME_ARCHIVE_CHECKSUM     = "archiveChecksum";	
	private static final String ODM_APPLICATION_FILE_EXTENSION      = ".odmapp";
	private static final String ODM_DEPLOYMENT_SETTINGS_FILE_EXTENSION = ".odmds";

	public IloOdmDeploymentArchiveChecksum(String applicationId, String applicationVersion) {
		super(applicationId, applicationVersion);
	}

	/**
	 * Because the attribute is stripped here, hashing gives the same result before and after
	 * insertArchiveChecksumInOdmDeploymentSettings stores a value, so storing the checksum does
	 * not change it.
	 */
	public void updateWithOdmDeploymentSettings(InputStream odmdsStream) throws IOException {
		
		// The checksum attribute is removed from the deployment settings before
		// they are added to the checksum, so that the result does not depend on it.
		Document odmdsDoc = readODMDSFromStream(odmdsStream);
		// Without a platform element the parsed document is hashed as it is.
		Node optimserverNode = odmdsDoc.selectSingleNode(ODMDS_DEPLOYMENT_PLATFORM_NODE_PATH);
		if (optimserverNode != null) {
			((Element)optimserverNode).addAttribute(ODMDS_ATTRNAME_ARCHIVE_CHECKSUM, null);
		}
		ByteArrayOutputStream xmlOutput = new ByteArrayOutputStream();
		// Encoded as UTF-8 whatever the platform's default, so every machine hashes the same bytes.
		OutputStreamWriter writer = new OutputStreamWriter(xmlOutput, "UTF-8");
		// The bytes hashed are dom4j's re-serialised document, not the entry's original bytes.
		odmdsDoc.write(writer);
		// Flushing moves the buffered characters into xmlOutput before toByteArray copies them.
		writer.flush();
		writer.close();		
		ByteArrayInputStream xmlInput = new ByteArrayInputStream(xmlOutput.toByteArray());
		this.update(xmlInput, "*" + ODM_DEPLOYMENT_SETTINGS_FILE_EXTENSION);
	}
	
	/**
	 * Sets the attribute only when the platform element exists, and logs only then; the caller
	 * must still save the document for the value to persist.
	 */
	public static void insertArchiveChecksumInOdmDeploymentSettings(Document odmdsDoc, String checksum) {
		Node optimserverNode = odmdsDoc.selectSingleNode(ODMDS_DEPLOYMENT_PLATFORM_NODE_PATH);
		if (optimserverNode != null) {
			((Element)optimserverNode).addAttribute(ODMDS_ATTRNAME_ARCHIVE_CHECKSUM, checksum);
			IloCommonClientMessageCodes.CIVDM2000F.fine("Updated {0} to CheckSum value ''{1}''", 
				new Object[]{ ODMDS_ATTRNAME_ARCHIVE_CHECKSUM, checksum
			});
		}		
	}
	
	/**
	 * The finally block closes every provider in both maps, even those never opened, along with
	 * the scanning stream.
	 */
	public static String computeOdmChecksum(IloDeploymentArchive archive) throws IOException {
		
		ZipInputStream archiveInput = null;
		
		NamedInputStreamMap odmappFiles    = new NamedInputStreamMap();
		NamedInputStreamMap dependantFiles = new NamedInputStreamMap();
		try {
			Manifest manifest = null;
			archiveInput = new ZipInputStream(archive.openStream());
			ZipEntry entry;
			do {
				// A null entry ends the do-while, so the body is guarded on the same test.
				if ((entry = archiveInput.getNextEntry()) != null) {	
					// Process an entry from the top level archive
					String entryName = entry.getName(); 
					IloCommonClientMessageCodes.CIVDM2000F.fine("Processing entry {0}", new Object[]{entryName});
					
					// The match ignores case, so "App.ODMAPP" also counts as an application entry.
					if (isOdmApp(entryName)) {
						// One entry has the extension ".odmapp".
						
						IloCommonClientMessageCodes.CIVDM2000F.fine("Found ODMAPP {0}", new Object[]{entryName});
						
						// We need to again extract entries from this ".odmapp" archive
						final ZipInputStream odmAppZipStream = new ZipInputStream(
							seekEntryStream(new ZipInputStream(archive.openStream()), 
								entryName)
						);
						ZipEntry odmappEntry;
						do {
							if ((odmappEntry = odmAppZipStream.getNextEntry()) != null) {
								String odmappEntryName = odmappEntry.getName();
								IloCommonClientMessageCodes.CIVDM2000F.fine("ODMApp {0} archive {1}", new Object[]{entryName, odmappEntryName});								
								// Keep reference to entry in odmapp file - as a zipped stream positionned on seeked entry
								ZipInputStreamProvider odmappEntryStream = new ZipInputStreamProvider(
									seekEntryStream(new ZipInputStream(
										seekEntryStream(new ZipInputStream(archive.openStream()), 
											entryName)), odmappEntryName));
								// Unlike the extension checks this suffix test keeps case, so
								// "META-INF/MANIFEST.MF" matches. If no entry matches, manifest
								// stays null and is passed on as null.
								if (odmappEntryName.endsWith("MANIFEST.MF")) {
									IloCommonClientMessageCodes.CIVDM2000F.fine("Found MANIFEST.MF", new Object[0]);
									manifest = new Manifest(odmappEntryStream.open());
									// The manifest provider is not put in a map, so it is closed
									// here once read.
									odmappEntryStream.close();
								} else {
									odmappFiles.put(odmappEntryName, odmappEntryStream);									
								}
							}
						} while (odmappEntry != null);
						odmAppZipStream.close();
					} else {
						// Any other entry is a dependant archive.
						IloCommonClientMessageCodes.CIVDM2000F.fine("Dependant archive {0}", new Object[]{entryName});
						// Every top-level entry without the ".odmapp" suffix, directories
						// included, is keyed by its full entry name.
						dependantFiles.put(entryName,
							new ZipInputStreamProvider(
								seekEntryStream(new ZipInputStream(archive.openStream()), 
									entryName)));
					}					
				}
			} while (entry != null);
			// The providers are still open while the digest is computed; the finally block closes
			// them only afterwards.
			return computeOdmChecksum(archive.getApplicationId(), archive.getApplicationVersion(), 
				manifest, odmappFiles, dependantFiles);
		} finally {
			IloIO.close(archiveInput);			
			odmappFiles.close();
			dependantFiles.close();
		}
	}
	/**
	 * Advances the stream to the first entry whose name equals entryName exactly, case included.
	 * Reads from the returned stream then give only that entry's data. Reaching the end throws
	 * FileNotFoundException carrying the name.
	 */
	private static  ZipInputStream seekEntryStream(ZipInputStream archiveInputEntry, String entryName) throws IOException {
		ZipEntry entrySeek;
		do {
			if (((entrySeek = archiveInputEntry.getNextEntry()) != null) && entryName.equals(entrySeek.getName())) {
				return archiveInputEntry;
			}
		} while (entrySeek != null);
		throw new FileNotFoundException(entryName);
	}

	/**
	 * Hands out the stream it was given; open returns that same stream on every call until close
	 * drops it, after which open returns null.
	 */
	public static class InputStreamProvider {
		protected InputStream _stream;
		private final boolean _mustClose;
		
		public InputStreamProvider(InputStream stream, boolean mustClose) {
			_stream = stream;
			_mustClose = mustClose;
		}
		public InputStream open() throws IOException {
			return _stream;
		}
		public void close() {
			if (_mustClose) {
				IloIO.close(_stream);
			}
			_stream = null;
		}
	}
	
	/**
	 * Checks that the file exists when built. Each open closes the previous stream and opens a new
	 * FileInputStream, so the file can be read more than once.
	 */
	public static class FileInputStreamProvider extends InputStreamProvider {
		private final File _file;
		public FileInputStreamProvider(File file) throws IOException {
			super(null, true);
			if (! file.exists()) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			_file = file;
		}
		public InputStream open() throws IOException {
			this.close();
			_stream = new FileInputStream(_file);
			return _stream;
		}
	}
	
	/* 
	 * An instance can be opened only once; later calls to open return null.
	 */
	public static class ZipInputStreamProvider extends InputStreamProvider {
		/**
		 * Set by the first open; any later open returns null.
		 */
		boolean alreadyOpened = false;
		public ZipInputStreamProvider(ZipInputStream zipStream) throws IOException {
			super(zipStream, true);
		}
		public InputStream open() {
			if (alreadyOpened) {
				return null;
			}
			alreadyOpened = true;
			return _stream;
		}
	}
	
	/**
	 * Maps names to providers. putit(name, stream, mustClose) wraps an open stream, while
	 * putit(fileName) keys a file provider by its path.
	 */
	public static class NamedInputStreamMap extends HashMap<String, InputStreamProvider> {
		private static final long serialVersionUID = 1L;
		public void putit(String name, InputStream stream, boolean mustClose) {
			put(name, new InputStreamProvider(stream, mustClose));
		}	
		public void putit(String fileName) throws IOException {
			put(fileName, new FileInputStreamProvider(new File(fileName)));
		}
		public void close() {
			Set<Map.Entry<String, InputStreamProvider>> entries = entrySet();
			Iterator<Map.Entry<String, InputStreamProvider>> entriesIt = entries.iterator();
			while (entriesIt.hasNext()) {
				Map.Entry<String, InputStreamProvider> entry = entriesIt.next();
				entry.getValue().close();
				// Removing through the iterator empties the map while it is being walked; removing
				// through the map here would break the iteration.
				entriesIt.remove();
			}
		}
	}
	
	/**
	 * Same as above, but from already extracted entries.
	 * 
	 * @param applicationId
	 * @param appDataVersion
	 * @param manifest
	 * @param odmAppEntries
	 * @param classpathEntries
	 * @return the computed checksum
	 * @throws IOException
	 */
	public static String computeOdmChecksum(String applicationId, String appDataVersion, 
		Manifest manifest, NamedInputStreamMap odmAppEntries, NamedInputStreamMap classpathEntries) throws IOException {
		
		// Hashes in a fixed order: manifest, application entries other than deployment settings,
		// one deployment settings entry, then dependant entries. The labels and sorting make the
		// result independent of map iteration order.
		IloOdmDeploymentArchiveChecksum checksum = 
			new IloOdmDeploymentArchiveChecksum(applicationId, appDataVersion);

		try {
			checksum.updateWithManifest(manifest);
			
		} catch (IOException ioExc) {
			IloCommonClientMessageCodes.CIVDM2008E_ComputingChecksum.log(ioExc, new Object[]{"MANIFEST.MF"});
			throw ioExc;
		}
		
		// When this is true, the checksum after each stage is logged at fine level.
		boolean traceChecksum = false;
		if (traceChecksum) {
			IloCommonClientMessageCodes.CIVDM2000F.fine("Checksum after adding MANIFEST: {0}", new Object[]{checksum.computeChecksum()});
		}

		String [] entriesNames = odmAppEntries.keySet().toArray(new String[0]);

		// Sorting entries list to ensure that checksum is stable
		Arrays.sort(entriesNames);
		// If several names end with ".odmds", the last one in sorted order wins and the others are
		// never hashed; with "a.odmds" and "b.odmds" only "b.odmds" is used.
		String odmdsEntryName = null;
		for(String entryName : entriesNames) {
			if (isOdmDeploymentSettings(entryName)) {
				odmdsEntryName = entryName;
			} else {
				// Each provider is opened exactly once here; a zip entry provider opened a second
				// time would return null.
				InputStream entryStream = odmAppEntries.get(entryName).open();
				// For an entry named "model/data.xml" the label is "*.odmapp[model/data.xml] ".
				try {
					// We are going to add here entry's stream to digest
					checksum.update(entryStream,"*" + ODM_APPLICATION_FILE_EXTENSION + "[" + entryName + "] ");
				} catch (IOException ioExc) {
					IloCommonClientMessageCodes.CIVDM2008E_ComputingChecksum.log(ioExc, new Object[]{entryName});
					throw ioExc;
				} finally {
					IloIO.close(entryStream);
				}				
			}						
		}
		if (traceChecksum) {
			IloCommonClientMessageCodes.CIVDM2000F.fine("Checksum after adding {0} ODMApp files: {1}", new Object[]{entriesNames.length, checksum.computeChecksum()});
		}
		// The settings are hashed after all other application entries, wherever their name falls
		// in the sort.
		if (odmdsEntryName != null) {
			InputStream odmdsEntryStream = odmAppEntries.get(odmdsEntryName).open();
			try {
				checksum.updateWithOdmDeploymentSettings(odmdsEntryStream);
			} catch (IOException ioExc) {
				IloCommonClientMessageCodes.CIVDM2008E_ComputingChecksum.log(ioExc, new Object[]{odmdsEntryName});
				throw ioExc;
			} finally {
				IloIO.close(odmdsEntryStream);
			}
		}
		if (traceChecksum) {
			IloCommonClientMessageCodes.CIVDM2000F.fine("Checksum after adding .odmds: {0}", new Object[]{checksum.computeChecksum()});
		}
		
		String [] classPathNames = classpathEntries.keySet().toArray(new String[0]);
		// Sorting entries list to ensure that checksum is stable
		Arrays.sort(classPathNames);
		for (String classPathName : classPathNames) {
			InputStream classPathStream = classpathEntries.get(classPathName).open();
			try {
				// For a dependant entry "lib/a.jar" the label is "classPath[lib/a.jar] ".
				checksum.update(classPathStream, "classPath[" + classPathName + "] ");
			 } catch (IOException ioExc) {
				 IloCommonClientMessageCodes.CIVDM2008E_ComputingChecksum.log(ioExc, new Object[]{classPathName});
				 throw ioExc;
			 } finally {
				 IloIO.close(classPathStream);
			 }
		}
		if (traceChecksum) {
			IloCommonClientMessageCodes.CIVDM2000F.fine("Checksum after adding {0} dependant jar files: {1}", new Object[]{classPathNames.length, checksum.computeChecksum()});
		}
		
		// This is the value that insertArchiveChecksumInOdmDeploymentSettings stores.
		String checksumValue = checksum.computeChecksum();
		IloCommonClientMessageCodes.CIVDM2000F.fine("Computed checksum after adding adding {0} ODMApp files and {1} dependant jar files: {2}", 
			new Object[]{entriesNames.length, classPathNames.length, checksumValue});
		return checksumValue;
	}

	/**
	 * Reads the stored value without recomputing; the input is closed in finally whether or not a
	 * value is found.
	 */
	public static String extractOdmChecksum(IloDeploymentArchive archive) throws IOException {
		InputStream input = archive.openStream();
		try {
			return extractOdmChecksum(new ZipInputStream(input), false);
		} finally {
			IloIO.close(input);
		}
	}
	
	// Extracts the checksum value from the ".odmapp" file entry in the zip,
	// as written by "insertArchiveChecksumInOdmDeploymentSettings".
	// First we scan the main archive for the ".odmapp" file, then the
	// ".odmds" file inside it.
	// If checksum hashed value not found, we return here null.
	private static String extractOdmChecksum(ZipInputStream zip, boolean isOdmApp) throws IOException {
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			String entryName = entry.getName();
			if (isOdmApp(entryName)) {
				// The new zip stream wraps the outer stream positioned at this entry, and its
				// result is returned at once. Only the first ".odmapp" entry is searched, and null
				// comes back if it has no usable settings.
				return extractOdmChecksum(new ZipInputStream(zip), true);
			}
			// Settings entries count only inside an application entry; at the outer level they are
			// ignored.
			if (isOdmApp && isOdmDeploymentSettings(entryName)) {
				// Deployment settings entry inside the '.odmapp' file.
				Document odmdsDoc = readODMDSFromStream(zip);
				Node optimserverNode = odmdsDoc.selectSingleNode(ODMDS_DEPLOYMENT_PLATFORM_NODE_PATH);
				if (optimserverNode != null) {
					// dom4j gives null when the element lacks the attribute.
					return ((Element)optimserverNode).attributeValue(ODMDS_ATTRNAME_ARCHIVE_CHECKSUM);
				}
			}
		}
		return null;
	}
	
	/**
	 * Turns off external general and parameter entities and external DTD loading. A parser that
	 * rejects these features keeps its defaults. Parse failures come back as IOException with the
	 * localized message.
	 */
	private static Document readODMDSFromStream(InputStream odmdsStream) throws IOException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Parser does not support these features; keep its defaults
		}
		try {
			// Make sure the underlying stream stays open,
			// as dom4j may close the stream it reads.
			FilterInputStream avoidClose = new FilterInputStream(odmdsStream) {
				public void close() throws IOException {
				}
			};
			return reader.read(avoidClose);
		} catch (DocumentException e) {
			throw new IOException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * The name is lower-cased first, so the suffix check ignores case.
	 */
	private static boolean isOdmApp(String fileName) {
		return fileName.toLowerCase().endsWith(ODM_APPLICATION_FILE_EXTENSION);
	}
	
	/**
	 * Like isOdmApp, the match ignores case, so "Settings.ODMDS" qualifies.
	 */
	private static boolean isOdmDeploymentSettings(String fileName) {
		return fileName.toLowerCase().endsWith(ODM_DEPLOYMENT_SETTINGS_FILE_EXTENSION);
	}
	
}
