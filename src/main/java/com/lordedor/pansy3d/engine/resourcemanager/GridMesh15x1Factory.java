/*
 * Creates a GridMesh with arguments 15 and 1 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh15x1Factory extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh15x1Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new GridMesh(15, 1);
	}

}
