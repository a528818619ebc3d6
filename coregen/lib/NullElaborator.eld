name=NullElaborator
classname=ellarel.xworks.builder.NullElaborator
path=ellarel/xworks/builder
