package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.SphereMesh;

/**
 * Produces a sphere mesh, cached once.
 */
public final class SphereMeshFactory extends ResourceFactory {
	final ResourceCache owner;

	public SphereMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	
	final MeshBuffers create() {
		return new SphereMesh();
	}

}
