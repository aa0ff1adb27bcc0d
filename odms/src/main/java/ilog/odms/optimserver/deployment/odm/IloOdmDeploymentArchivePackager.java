package ilog.odms.optimserver.deployment.odm;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.optimserver.deployment.basic.IloDeploymentArchivePackager;

import java.io.IOException;

/**
 * A packager builds a deployment package (ODM application) for deployment of an
 * application in an ODM Optimization Server.
 */
public class IloOdmDeploymentArchivePackager extends IloDeploymentArchivePackager {

	/**
	 * Platform name passed to the base packager.
	 */
	public static final String ODM = "ODM";

	public IloOdmDeploymentArchivePackager(String applicationId, String applicationVersion) {
		super(applicationId, applicationVersion, ODM);
	}

	@Override
	public IloDeploymentArchive createArchive() throws IOException {
		return new IloOdmDeploymentArchiveImpl(
			getApplicationId(), getApplicationVersion(),
			getFiles(), getNames(), getParameters()
		);
	}
}
