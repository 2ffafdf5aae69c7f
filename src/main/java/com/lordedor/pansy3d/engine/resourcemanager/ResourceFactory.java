/*
 * Base for shape factories: a subclass builds one MeshBuffers, and ResourceCache stores it in
 * cached.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

public abstract class ResourceFactory {
	public MeshBuffers cached;
	final ResourceCache owner;

	ResourceFactory(ResourceCache owner) {
		this.owner = owner;
	}

	abstract MeshBuffers create();

}
